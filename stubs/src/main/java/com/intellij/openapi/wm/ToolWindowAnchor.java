// Stand-in for the IDE host: the sides a tool window docks to.
package com.intellij.openapi.wm;

/**
 * Only LEFT and BOTTOM exist here; the IDE also has TOP and RIGHT.
 */
public final class ToolWindowAnchor {
  public static final ToolWindowAnchor LEFT = new ToolWindowAnchor("left");
  public static final ToolWindowAnchor BOTTOM = new ToolWindowAnchor("bottom");
  private final String text;

  private ToolWindowAnchor(String text) {
    this.text = text;
  }

  @Override
  public String toString() {
    return text;
  }
}
