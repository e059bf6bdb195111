// Stand-in for the IDE host: Swing helpers and list colors.
package com.intellij.util.ui;

import javax.swing.UIManager;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;

public final class UIUtil {
  /** Where a child of this size sits when centred in the container. */
  public static Point getCenterPoint(Dimension container, Dimension child) {
    return new Point((container.width - child.width) / 2, (container.height - child.height) / 2);
  }

  public static void setEnabled(Component component, boolean enabled, boolean recursively) {
    component.setEnabled(enabled);
    if (recursively && component instanceof Container container) {
      for (Component child : container.getComponents()) setEnabled(child, enabled, true);
    }
  }

  public static void changeBackGround(Component component, Color background) {
    component.setBackground(background);
    if (component instanceof Container container) {
      for (Component child : container.getComponents()) changeBackGround(child, background);
    }
  }

  /**
   * Both list colours here ignore hasFocus, unlike the IDE's UIUtil, which gives an unfocused list
   * other selection colours.
   */
  public static Color getListBackground(boolean isSelected, boolean hasFocus) {
    Color color = UIManager.getColor(isSelected ? "List.selectionBackground" : "List.background");
    return color != null ? color : isSelected ? Color.LIGHT_GRAY : Color.WHITE;
  }

  public static Color getListForeground(boolean isSelected, boolean hasFocus) {
    Color color = UIManager.getColor(isSelected ? "List.selectionForeground" : "List.foreground");
    return color != null ? color : Color.BLACK;
  }
}
