// Stand-in for the IDE host: virtual file helpers.
package com.intellij.openapi.vfs;

public class VfsUtil extends VfsUtilCore {
}
