// Stand-in for the IDE host: an empty icon of a size.
package com.intellij.util.ui;

import javax.swing.Icon;
import java.awt.Component;
import java.awt.Graphics;

public final class EmptyIcon implements Icon {
  public static final Icon ICON_16 = new EmptyIcon(16);
  private final int size;

  private EmptyIcon(int size) {
    this.size = size;
  }

  public static Icon create(int size) { return new EmptyIcon(size); }

  @Override
  public void paintIcon(Component c, Graphics g, int x, int y) { }

  /**
   * The size is not scaled, unlike the IDE's EmptyIcon, which scales with the UI.
   */
  @Override
  public int getIconWidth() { return size; }

  @Override
  public int getIconHeight() { return size; }
}
