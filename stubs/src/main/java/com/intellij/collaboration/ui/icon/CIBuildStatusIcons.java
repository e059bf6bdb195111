// Stand-in for the IDE host's collaboration support: icons of CI build states (empty 16px icons that tell their name).
package com.intellij.collaboration.ui.icon;

import javax.swing.Icon;
import java.awt.Component;
import java.awt.Graphics;

public final class CIBuildStatusIcons {
  public static final Icon pending = named("pending");
  public static final Icon inProgress = named("inProgress");
  public static final Icon warning = named("warning");
  public static final Icon cancelled = named("cancelled");
  public static final Icon failed = named("failed");
  public static final Icon failedInProgress = named("failedInProgress");
  public static final Icon info = named("info");
  public static final Icon skipped = named("skipped");
  public static final Icon success = named("success");

  private CIBuildStatusIcons() { }

  private static Icon named(String name) {
    return new Icon() {
      // Paints nothing here; the platform's icons draw build-state images.
      @Override
      public void paintIcon(Component c, Graphics g, int x, int y) { }

      @Override
      public int getIconWidth() { return 16; }

      @Override
      public int getIconHeight() { return 16; }

      @Override
      public String toString() { return name; }
    };
  }
}
