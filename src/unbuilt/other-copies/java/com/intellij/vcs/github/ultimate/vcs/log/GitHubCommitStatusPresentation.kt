/*
 * Builds the Swing row shown for one GitHub commit status entry, which is either a check run or a
 * plain status context. createCheckPanel asks small helpers for the icon, tooltip, title, link
 * target and optional second line, and each helper branches on the DTO subtype. For check runs the
 * icon follows the run status first and looks at the conclusion only once the run is completed. No
 * state is shared; the only side effect is opening a browser when the link is clicked.
 */
package com.intellij.vcs.github.ultimate.vcs.log

import com.intellij.collaboration.ui.icon.CIBuildStatusIcons
import com.intellij.ide.BrowserUtil
import com.intellij.openapi.diagnostic.Logger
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

private val LOG = Logger.getInstance(GitHubCommitStatusPresentation::class.java)

private const val DEFAULT_POPUP_WIDTH = 300
private const val DEFAULT_POPUP_HEIGHT = 300

// Row layout: status icon, link to the check, and an optional description line underneath
internal fun createCheckPanel(value : GHCommitStatusRollupContextDTO) : JComponent =
  JPanel(GridBagLayout()).apply {
    // Non-opaque, so the background of whatever container hosts the row shows through.
    isOpaque = false
    // These defaults apply to every cell: stretch both ways, hug the left edge and pad 4 px
    // horizontally.
    val bag = GridBag()
      .setDefaultWeightY(1.0)
      .setDefaultAnchor(GridBagConstraints.WEST)
      .setDefaultFill(GridBagConstraints.BOTH)
      .setDefaultPaddingX(4)

    JLabel(getIcon(value)).apply {
      toolTipText = getIconTooltip(value)
    }.also { add(it, bag.nextLine().next()) }

    // The URL is resolved on each click rather than when the row is built; weightx 1.0 below gives
    // the link all spare horizontal width.
    ActionLink(getTitle(value)) { BrowserUtil.browse(getUrl(value)) }.apply {
      // A small minimum lets the layout shrink the link below its preferred width when a long
      // title does not fit.
      minimumSize = JBDimension(16, 16)
    }.also { add(it, bag.next().weightx(1.0)) }

    // When no text is returned, no second line is added; the two next() calls skip the icon
    // column, so the text starts under the link and coverLine spans the rest of the row.
    getAdditionalText(value)?.let { additionalText ->
      JLabel(additionalText).apply {
        minimumSize = JBDimension(16, 16)
        foreground = NamedColorUtil.getInactiveTextColor()
      }.also { add(it, bag.nextLine().next().next().coverLine()) }
    }
  }

private fun getIcon(dto: GHCommitStatusRollupContextDTO) : Icon {
  return when (dto) {
    is GHCommitStatusRollupContextDTO.CheckRun -> getIcon(dto)
    is GHCommitStatusRollupContextDTO.StatusContext -> getIcon(dto.state)
  }
}

/**
 * A check run shows its conclusion when there is one and otherwise its status, so a COMPLETED run
 * with conclusion FAILURE shows FAILURE.
 */
private fun getIconTooltip(dto: GHCommitStatusRollupContextDTO) : String {
  return when (dto) {
    is GHCommitStatusRollupContextDTO.CheckRun -> (dto.conclusion ?: dto.status).toString()
    is GHCommitStatusRollupContextDTO.StatusContext -> dto.state.toString()
  }
}

/**
 * A check run with workflowName "CI" and name "build" gets "CI / build"; without a workflow name
 * it is just "build".
 */
private fun getTitle(dto: GHCommitStatusRollupContextDTO) : String {
  return when (dto) {
    is GHCommitStatusRollupContextDTO.CheckRun -> "${dto.workflowName?.let {"$it / "}?:""}${dto.name}"
    is GHCommitStatusRollupContextDTO.StatusContext -> dto.context
  }
}

private fun getUrl(dto: GHCommitStatusRollupContextDTO) : String {
  return when (dto) {
    is GHCommitStatusRollupContextDTO.CheckRun -> dto.url
    is GHCommitStatusRollupContextDTO.StatusContext -> dto.targetUrl
  }
}

private fun getAdditionalText(dto: GHCommitStatusRollupContextDTO) : String? {
  return when (dto) {
    is GHCommitStatusRollupContextDTO.CheckRun -> dto.title
    is GHCommitStatusRollupContextDTO.StatusContext -> dto.description
  }
}

private fun getIcon(run: GHCommitStatusRollupContextDTO.CheckRun): Icon =
    when (run.status) {
        GHCommitCheckSuiteStatusState.REQUESTED,
        GHCommitCheckSuiteStatusState.QUEUED,
        GHCommitCheckSuiteStatusState.PENDING,
        GHCommitCheckSuiteStatusState.WAITING -> CIBuildStatusIcons.pending
        GHCommitCheckSuiteStatusState.IN_PROGRESS -> CIBuildStatusIcons.inProgress
        // A completed run that has no conclusion yet keeps the in-progress icon.
        GHCommitCheckSuiteStatusState.COMPLETED -> run.conclusion?.let { getIcon(it) } ?: CIBuildStatusIcons.inProgress
    }

private fun getIcon(conclusion: GHCommitCheckSuiteConclusion): Icon =
    when (conclusion) {
        GHCommitCheckSuiteConclusion.ACTION_REQUIRED -> CIBuildStatusIcons.warning
        GHCommitCheckSuiteConclusion.CANCELLED -> CIBuildStatusIcons.cancelled
        // Four distinct conclusions all collapse into the one failed icon.
        GHCommitCheckSuiteConclusion.TIMED_OUT,
        GHCommitCheckSuiteConclusion.STARTUP_FAILURE,
        GHCommitCheckSuiteConclusion.STALE,
        GHCommitCheckSuiteConclusion.FAILURE -> CIBuildStatusIcons.failed
        GHCommitCheckSuiteConclusion.NEUTRAL -> CIBuildStatusIcons.info
        GHCommitCheckSuiteConclusion.SKIPPED -> CIBuildStatusIcons.skipped
        GHCommitCheckSuiteConclusion.SUCCESS -> CIBuildStatusIcons.success
    }

private fun getIcon(state: GHCommitStatusContextState): Icon =
    when (state) {
        GHCommitStatusContextState.ERROR,
        GHCommitStatusContextState.FAILURE -> CIBuildStatusIcons.failed
        // An expected status that has not reported yet is shown as pending.
        GHCommitStatusContextState.EXPECTED,
        GHCommitStatusContextState.PENDING -> CIBuildStatusIcons.pending
        GHCommitStatusContextState.SUCCESS -> CIBuildStatusIcons.success
    }
