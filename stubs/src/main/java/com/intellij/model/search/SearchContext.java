// Stand-in for the IDE host's search API: the kinds of text a word search looks in.
package com.intellij.model.search;

public enum SearchContext {
  IN_CODE, IN_COMMENTS, IN_STRINGS, IN_PLAIN_TEXT;

  public static SearchContext inCode() { return IN_CODE; }

  public static SearchContext inComments() { return IN_COMMENTS; }

  public static SearchContext inStrings() { return IN_STRINGS; }

  public static SearchContext inPlainText() { return IN_PLAIN_TEXT; }
}
