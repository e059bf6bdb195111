/*
 * Builds the Swing row that shows one commit status rollup context, either a check run or a status
 * context, and maps their states to CI build status icons. createCheckPanel gets the icon,
 * tooltip, title, link URL and optional extra text from private helpers. Each helper branches on
 * the two context subtypes. A check run's icon comes from its status, and from its conclusion once
 * the status is COMPLETED. The file also holds the shared logger and the default popup width and
 * height constants.
 */
package com.intellij.vcs.github.ultimate.features.log

import com.intellij.collaboration.ui.icon.CIBuildStatusIcons
import com.intellij.ide.BrowserUtil
import com.intellij.openapi.diagnostic.logger
import com.intellij.ui.components.ActionLink
import com.intellij.util.ui.GridBag
import com.intellij.util.ui.JBDimension
import com.intellij.util.ui.NamedColorUtil

import java.awt.GridBagConstraints
import java.awt.GridBagLayout

import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel

import org.jetbrains.plugins.github.api.data.GHCommitCheckSuiteConclusion
import org.jetbrains.plugins.github.api.data.GHCommitCheckSuiteStatusState
import org.jetbrains.plugins.github.api.data.GHCommitStatusContextState
import org.jetbrains.plugins.github.api.data.commit.GHCommitStatusRollupContextDTO

internal val LOG = logger<GitHubCommitStatusPresentation>()

internal const val DEFAULT_POPUP_WIDTH = 300
internal const val DEFAULT_POPUP_HEIGHT = 300

internal fun GHCommitStatusRollupContextDTO.createCheckPanel(): JComponent {
  val panel = JPanel(GridBagLayout())
  panel.isOpaque = false

  // Every cell is anchored left, fills both ways and has 4 pixels of horizontal padding, so the
  // link and text labels stretch into whatever space the layout gives them.
  var gridBag = GridBag().setDefaultWeightY(1.0).setDefaultAnchor(GridBagConstraints.WEST).setDefaultFill(GridBagConstraints.BOTH).setDefaultPaddingX(4)

  // First row: the icon goes in column 0 and the title link in column 1, which takes all the extra
  // horizontal width through weightx 1.0.
  panel.add(JLabel(getIcon()).apply { toolTipText = getIconTooltip() }, gridBag.nextLine().next())
  panel.add(ActionLink(getTitle()) { getUrl()?.let { BrowserUtil.browse(it) } }.apply {
    minimumSize = JBDimension(16, 16)
    // Without a URL the link is disabled, and its click handler browses nothing because getUrl
    // returns null.
    isEnabled = getUrl() != null
  }, gridBag.next().weightx(1.0))

  val text: String? = getAdditionalText()
  if (text != null) {
    // The extra text starts a second row and skips column 0, so it sits under the title rather
    // than the icon, then spans to the end of the line.
    panel.add(JLabel(text).apply {
      minimumSize = JBDimension(16, 16)
      foreground = NamedColorUtil.getInactiveTextColor()
    }, gridBag.nextLine().next().next().coverLine())
  }
  return panel
}

private fun GHCommitStatusRollupContextDTO.getIcon(): Icon? {
  return when (this) {
    is GHCommitStatusRollupContextDTO.CheckRun -> getIcon()
    is GHCommitStatusRollupContextDTO.StatusContext -> getIcon(state)
  }
}

/**
 * A check run prefers its conclusion: COMPLETED with FAILURE shows "FAILURE", while IN_PROGRESS
 * with a null conclusion shows "IN_PROGRESS".
 */
private fun GHCommitStatusRollupContextDTO.getIconTooltip(): String {
  return when (this) {
    is GHCommitStatusRollupContextDTO.CheckRun -> (conclusion ?: status).toString()
    is GHCommitStatusRollupContextDTO.StatusContext -> state.toString()
  }
}

private fun GHCommitStatusRollupContextDTO.getTitle(): String {
  // A workflow "CI" and a name "build" give "CI / build"; with no workflow the title is just
  // "build".
  return when (this) {
    is GHCommitStatusRollupContextDTO.CheckRun -> (workflowName?.let { "$it / " } ?: "") + name
    is GHCommitStatusRollupContextDTO.StatusContext -> context
  }
}

private fun GHCommitStatusRollupContextDTO.getUrl(): String? {
  return when (this) {
    is GHCommitStatusRollupContextDTO.CheckRun -> url
    is GHCommitStatusRollupContextDTO.StatusContext -> targetUrl
  }
}

private fun GHCommitStatusRollupContextDTO.getAdditionalText(): String? {
  return when (this) {
    is GHCommitStatusRollupContextDTO.CheckRun -> title
    is GHCommitStatusRollupContextDTO.StatusContext -> description
  }
}

private fun GHCommitStatusRollupContextDTO.CheckRun.getIcon(): Icon {
  return when (status) {
    // Every not-yet-started state shares the pending icon.
    GHCommitCheckSuiteStatusState.REQUESTED,
    GHCommitCheckSuiteStatusState.QUEUED,
    GHCommitCheckSuiteStatusState.PENDING,
    GHCommitCheckSuiteStatusState.WAITING -> CIBuildStatusIcons.pending

    GHCommitCheckSuiteStatusState.IN_PROGRESS -> CIBuildStatusIcons.inProgress
    GHCommitCheckSuiteStatusState.COMPLETED -> run {
      // Copying the property into a local is what lets the null check smart-cast it for the call
      // below.
      val conclusion = conclusion
      if (conclusion != null) {
        getIcon(conclusion)
      }
      else null
    } ?: CIBuildStatusIcons.inProgress
  }
}

private fun getIcon(conclusion: GHCommitCheckSuiteConclusion): Icon {
  return when (conclusion) {
    GHCommitCheckSuiteConclusion.ACTION_REQUIRED -> CIBuildStatusIcons.warning
    GHCommitCheckSuiteConclusion.CANCELLED -> CIBuildStatusIcons.cancelled
    // Timeouts, startup failures and STALE are all shown with the same failed icon as FAILURE.
    GHCommitCheckSuiteConclusion.FAILURE,
    GHCommitCheckSuiteConclusion.TIMED_OUT,
    GHCommitCheckSuiteConclusion.STARTUP_FAILURE,
    GHCommitCheckSuiteConclusion.STALE -> CIBuildStatusIcons.failed

    GHCommitCheckSuiteConclusion.NEUTRAL -> CIBuildStatusIcons.info
    GHCommitCheckSuiteConclusion.SKIPPED -> CIBuildStatusIcons.skipped
    GHCommitCheckSuiteConclusion.SUCCESS -> CIBuildStatusIcons.success
  }
}

/**
 * Internal rather than private, and it maps status-context states, where ERROR and FAILURE are not
 * told apart.
 */
internal fun getIcon(state: GHCommitStatusContextState): Icon {
  return when (state) {
    GHCommitStatusContextState.ERROR, GHCommitStatusContextState.FAILURE -> CIBuildStatusIcons.failed
    // An expected status that has not yet been reported is shown as pending.
    GHCommitStatusContextState.EXPECTED,
    GHCommitStatusContextState.PENDING -> CIBuildStatusIcons.pending
    GHCommitStatusContextState.SUCCESS -> CIBuildStatusIcons.success
  }
}
