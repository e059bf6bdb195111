// Stand-in for the IDE host: builds a popup around a component.
package com.intellij.openapi.ui.popup;

import javax.swing.JComponent;

public class ComponentPopupBuilder {
  private final JComponent content;
  private String title;

  ComponentPopupBuilder(JComponent content) {
    this.content = content;
  }

  public ComponentPopupBuilder setTitle(String title) {
    this.title = title;
    return this;
  }

  /**
   * The flag is ignored here, unlike the host, where it governs moving.
   */
  public ComponentPopupBuilder setMovable(boolean movable) { return this; }

  public ComponentPopupBuilder setResizable(boolean resizable) { return this; }

  public JBPopup createPopup() { return new JBPopup(content, title); }
}
