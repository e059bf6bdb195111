// Stand-in for the IDE host: one side of a diff.
package com.intellij.diff.contents;

public interface DiffContent {
}
