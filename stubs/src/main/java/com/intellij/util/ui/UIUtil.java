// Stand-in for the IDE host: Swing helpers and list colors.
package com.intellij.util.ui;

import javax.swing.UIManager;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;

public final class UIUtil {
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

  public static Color getListBackground(boolean isSelected, boolean hasFocus) {
    Color color = UIManager.getColor(isSelected ? "List.selectionBackground" : "List.background");
    return color != null ? color : isSelected ? Color.LIGHT_GRAY : Color.WHITE;
  }

  public static Color getListForeground(boolean isSelected, boolean hasFocus) {
    Color color = UIManager.getColor(isSelected ? "List.selectionForeground" : "List.foreground");
    return color != null ? color : Color.BLACK;
  }
}
