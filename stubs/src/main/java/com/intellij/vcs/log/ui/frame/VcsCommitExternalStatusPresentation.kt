// Stand-in for the IDE host's VCS log: how an external status of a commit is shown in its column cell.
package com.intellij.vcs.log.ui.frame

import java.awt.event.InputEvent
import javax.swing.Icon

interface VcsCommitExternalStatusPresentation {
  val icon: Icon
  val text: String

  interface Clickable : VcsCommitExternalStatusPresentation {
    fun onClick(e: InputEvent?): Boolean
  }
}
