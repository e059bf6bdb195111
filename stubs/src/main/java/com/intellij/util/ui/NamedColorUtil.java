// Stand-in for the IDE host: named theme colours (fixed values here).
package com.intellij.util.ui;

import java.awt.Color;

public final class NamedColorUtil {
  private NamedColorUtil() { }

  public static Color getInactiveTextColor() { return Color.GRAY; }
}
