// Stand-in for the IDE host: UI scaling (none) and borders.
package com.intellij.util.ui;

import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public final class JBUI {
  public static int scale(int value) {
    return value;
  }

  public static final class Borders {
    public static Border empty(int topAndBottom, int leftAndRight) {
      return new EmptyBorder(topAndBottom, leftAndRight, topAndBottom, leftAndRight);
    }

    public static Border empty(int top, int left, int bottom, int right) {
      return new EmptyBorder(top, left, bottom, right);
    }
  }
}
