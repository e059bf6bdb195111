// Stand-in for the IDE host: adds and removes highlighted ranges in editors (kept per editor, nothing painted).
package com.intellij.codeInsight.highlighting;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.markup.RangeHighlighter;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HighlightManager {
  private final Map<Editor, List<RangeHighlighter>> highlighters = new HashMap<>();

  public static HighlightManager getInstance(Project project) {
    return project.getService(HighlightManager.class);
  }

  public void addRangeHighlight(Editor editor, int startOffset, int endOffset, TextAttributesKey attributesKey,
                                boolean hideByTextChange, Collection<? super RangeHighlighter> outHighlighters) {
    // The offsets, attributes key and hideByTextChange are ignored; IntelliJ adds a highlighter
    // over that range with those attributes to the editor.
    RangeHighlighter highlighter = new RangeHighlighter() { };
    highlighters.computeIfAbsent(editor, e -> new ArrayList<>()).add(highlighter);
    if (outHighlighters != null) outHighlighters.add(highlighter);
  }

  public boolean removeSegmentHighlighter(Editor editor, RangeHighlighter highlighter) {
    List<RangeHighlighter> list = highlighters.get(editor);
    return list != null && list.remove(highlighter);
  }
}
