// Stand-in for the IDE host: the icons the program shows (empty icons of one size).
package com.intellij.icons;

import com.intellij.util.ui.EmptyIcon;

import javax.swing.Icon;

public final class AllIcons {
  public static final class Duplicates {
    public static final Icon SendToTheLeft = EmptyIcon.create(16);
    public static final Icon SendToTheLeftGrayed = EmptyIcon.create(16);
    public static final Icon SendToTheRight = EmptyIcon.create(16);
    public static final Icon SendToTheRightGrayed = EmptyIcon.create(16);
  }

  public static final class General {
    public static final Icon InlineRefresh = EmptyIcon.ICON_16;
  }

  public static final class Vcs {
    public static final class Vendors {
      public static final Icon Github = EmptyIcon.ICON_16;
    }
  }
}
