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

  public static final class Debugger {
    public static final Icon EvaluationResult = EmptyIcon.ICON_16;
    public static final Icon VariablesTab = EmptyIcon.ICON_16;
  }

  public static final class FileTypes {
    public static final Icon JavaScript = EmptyIcon.ICON_16;
  }

  public static final class General {
    public static final Icon InlineRefresh = EmptyIcon.ICON_16;
  }

  public static final class Gutter {
    public static final Icon ExtAnnotation = EmptyIcon.ICON_16;
  }

  public static final class Nodes {
    public static final Icon Parameter = EmptyIcon.ICON_16;
    public static final Icon Variable = EmptyIcon.ICON_16;
  }

  public static final class Process {
    public static final Icon ProgressResume = EmptyIcon.ICON_16;
  }

  public static final class Vcs {
    public static final class Vendors {
      public static final Icon Github = EmptyIcon.ICON_16;
    }
  }
}
