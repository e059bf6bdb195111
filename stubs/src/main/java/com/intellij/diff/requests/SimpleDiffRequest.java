// Stand-in for the IDE host: a diff of two sides with their titles.
package com.intellij.diff.requests;

import com.intellij.diff.contents.DiffContent;

import java.util.List;

public class SimpleDiffRequest extends DiffRequest {
  private final String title;
  private final List<DiffContent> contents;
  private final List<String> titles;

  public SimpleDiffRequest(String title, DiffContent content1, DiffContent content2, String title1, String title2) {
    this.title = title;
    this.contents = List.of(content1, content2);
    this.titles = java.util.Arrays.asList(title1, title2);
  }

  public List<DiffContent> getContents() { return contents; }

  public List<String> getContentTitles() { return titles; }
}
