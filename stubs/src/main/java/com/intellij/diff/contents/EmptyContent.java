// Stand-in for the IDE host: an empty side of a diff.
package com.intellij.diff.contents;

public class EmptyContent implements DiffContent {
}
