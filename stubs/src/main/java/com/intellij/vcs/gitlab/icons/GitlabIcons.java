// Stand-in for the IDE host's GitLab support: its icons (empty icons here).
package com.intellij.vcs.gitlab.icons;

import com.intellij.util.ui.EmptyIcon;

import javax.swing.Icon;

public final class GitlabIcons {
  public static final Icon GitLabLogo = EmptyIcon.ICON_16;
}
