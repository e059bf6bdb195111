// Stand-in for the IDE host: how an action shows.
package com.intellij.openapi.actionSystem;

import javax.swing.Icon;

public class Presentation {
  private boolean enabled = true;
  private boolean visible = true;
  private String text;
  private String description;
  private Icon icon;
  private boolean selected;

  public boolean isEnabled() { return enabled; }

  public void setEnabled(boolean enabled) { this.enabled = enabled; }

  public boolean isVisible() { return visible; }

  public void setVisible(boolean visible) { this.visible = visible; }

  public boolean isEnabledAndVisible() { return enabled && visible; }

  public void setEnabledAndVisible(boolean value) { enabled = visible = value; }

  public String getText() { return text; }

  public void setText(String text) { this.text = text; }

  public String getDescription() { return description; }

  public void setDescription(String description) { this.description = description; }

  public Icon getIcon() { return icon; }

  public void setIcon(Icon icon) { this.icon = icon; }

  /** The state of a toggle action. */
  public boolean isSelected() { return selected; }

  public void setSelected(boolean selected) { this.selected = selected; }
}
