// Stand-in for the IDE host: Swing helpers.
package com.intellij.util.ui;

import java.awt.Dimension;
import java.awt.Point;

public final class UIUtil {
  private UIUtil() { }

  /** Where a child of this size sits when centred in the container. */
  public static Point getCenterPoint(Dimension container, Dimension child) {
    return new Point((container.width - child.width) / 2, (container.height - child.height) / 2);
  }
}
