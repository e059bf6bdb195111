// Stand-in for the IDE host: data shared while patterns match.
package com.intellij.util;

public class ProcessingContext {
}
