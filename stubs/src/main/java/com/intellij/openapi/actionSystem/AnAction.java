// Stand-in for the IDE host: actions.
package com.intellij.openapi.actionSystem;

public abstract class AnAction {
  private final Presentation templatePresentation = new Presentation();

  protected AnAction() { }

  protected AnAction(String text) {
    templatePresentation.setText(text);
  }

  public abstract void actionPerformed(AnActionEvent e);

  public void update(AnActionEvent e) { }

  public ActionUpdateThread getActionUpdateThread() { return ActionUpdateThread.EDT; }
}
