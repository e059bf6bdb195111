// Stand-in for the IDE host: the platform icons (blank icons here).
package com.intellij.icons;

import com.intellij.util.ui.EmptyIcon;

import javax.swing.Icon;

public final class AllIcons {
  public static final class Vcs {
    public static final class Vendors {
      public static final Icon Github = EmptyIcon.ICON_16;
    }
  }
}
