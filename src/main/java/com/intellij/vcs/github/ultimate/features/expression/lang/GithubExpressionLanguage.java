/*
 * Expression language with a fixed ID and one shared instance, which the file type passes to its
 * superclass.
 */
package com.intellij.vcs.github.ultimate.features.expression.lang;

import com.intellij.lang.Language;

public class GithubExpressionLanguage extends Language {
  public static final Language INSTANCE = new GithubExpressionLanguage();

  protected GithubExpressionLanguage() {
    super("GithubExpressionLanguage");
  }
}
