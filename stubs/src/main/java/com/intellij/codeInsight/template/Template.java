// Stand-in for the IDE host: a live template: text segments and variables (variables start empty here).
package com.intellij.codeInsight.template;

public class Template {
  private final StringBuilder text = new StringBuilder();

  public void addTextSegment(String segment) {
    text.append(segment);
  }

  public void addVariable(String name, Expression expression, Expression defaultValueExpression, boolean isAlwaysStopAt) {
  }

  /** The text the template inserts. */
  public String getTemplateText() {
    return text.toString();
  }
}
