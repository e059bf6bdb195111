// Stand-in for the IDE host: the base of intentions.
package com.intellij.codeInsight.intention;

public abstract class BaseIntentionAction implements IntentionAction {
  /**
   * Always empty; no setText here.
   */
  private String text = "";

  @Override
  public String getText() { return text; }
}
