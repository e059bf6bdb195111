// Stand-in for the IDE host's search API: the kinds of text a word search looks in.
package com.intellij.model.search;

public enum SearchContext {
  IN_CODE, IN_COMMENTS, IN_STRINGS;

  public static SearchContext inCode() { return IN_CODE; }

  public static SearchContext inStrings() { return IN_STRINGS; }
}
