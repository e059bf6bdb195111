// Stand-in for the IDE host: a highlighted range of an editor.
package com.intellij.openapi.editor.markup;

public interface RangeHighlighter {
}
