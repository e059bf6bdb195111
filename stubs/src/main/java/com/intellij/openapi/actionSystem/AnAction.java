// Stand-in for the IDE host: actions.
package com.intellij.openapi.actionSystem;

import javax.swing.Icon;

public abstract class AnAction {
  private final Presentation templatePresentation = new Presentation();

  protected AnAction() { }

  protected AnAction(String text) {
    templatePresentation.setText(text);
  }

  protected AnAction(String text, String description, Icon icon) {
    templatePresentation.setText(text);
    templatePresentation.setDescription(description);
    templatePresentation.setIcon(icon);
  }

  public abstract void actionPerformed(AnActionEvent e);

  public void update(AnActionEvent e) { }

  public ActionUpdateThread getActionUpdateThread() { return ActionUpdateThread.EDT; }

  public Presentation getTemplatePresentation() { return templatePresentation; }

  public String getTemplateText() { return templatePresentation.getText(); }
}
