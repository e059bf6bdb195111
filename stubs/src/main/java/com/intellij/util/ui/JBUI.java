// Stand-in for the IDE host: sizes and borders (no scaling here).
package com.intellij.util.ui;

import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public final class JBUI {
  private JBUI() { }

  /**
   * This returns the value unchanged, unlike the IDE's JBUI, which applies the UI scale.
   */
  public static int scale(int value) { return value; }

  public static JBDimension size(int width, int height) { return new JBDimension(width, height); }

  public static final class Borders {
    private Borders() { }

    public static Border empty(int topAndBottom, int leftAndRight) {
      return new EmptyBorder(topAndBottom, leftAndRight, topAndBottom, leftAndRight);
    }

    public static Border empty(int top, int left, int bottom, int right) {
      return new EmptyBorder(top, left, bottom, right);
    }
  }
}
