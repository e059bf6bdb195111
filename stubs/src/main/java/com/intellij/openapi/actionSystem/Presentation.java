// Stand-in for the IDE host: how an action shows.
package com.intellij.openapi.actionSystem;

public class Presentation {
  private boolean enabled = true;
  private boolean visible = true;
  private boolean selected;

  public boolean isEnabled() { return enabled; }

  public boolean isEnabledAndVisible() { return enabled && visible; }

  public void setEnabledAndVisible(boolean value) { enabled = visible = value; }

  /**
   * The text is dropped here, unlike the IDE's Presentation, which keeps it.
   */
  public void setText(String text) { }

  /** The state of a toggle action. */
  public boolean isSelected() { return selected; }

  public void setSelected(boolean selected) { this.selected = selected; }
}
