package com.intellij.vcs.github.ultimate.vcs.log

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

private const val DEFAULT_POPUP_WIDTH = 300
private const val DEFAULT_POPUP_HEIGHT = 300

/**
 * Builds one row for a check run or status context: status icon with tooltip, a title link that
 * opens its URL, and an optional grey line below.
 */
internal fun createCheckPanel(value: GHCommitStatusRollupContextDTO): JComponent {
    val panel = JPanel(GridBagLayout()).apply { isOpaque = false }
    val bag = GridBag().setDefaultWeightY(1.0).setDefaultAnchor(GridBagConstraints.WEST)
        .setDefaultFill(GridBagConstraints.BOTH).setDefaultPaddingX(4)

    panel.add(JLabel(value.getIcon()).apply {
        toolTipText = value.getIconTooltip()
    }, bag.nextLine().next())
    // A small minimum size lets the layout shrink the link below its preferred width instead of
    // overflowing.
    panel.add(ActionLink(value.getTitle()) { BrowserUtil.browse(value.getUrl()) }.apply { minimumSize = JBDimension(16, 16) },
        bag.next().weightx(1.0))
    val additionalText = value.getAdditionalText()
    if (additionalText != null) {
        panel.add(
            JLabel(additionalText).apply {
                minimumSize = JBDimension(16, 16)
                foreground = NamedColorUtil.getInactiveTextColor()
            },
            bag.nextLine().next().next().coverLine()
        )
    }
    return panel
}

private fun GHCommitStatusRollupContextDTO.getIcon(): Icon {
    return when (this) {
        is GHCommitStatusRollupContextDTO.CheckRun -> getIcon()
        is GHCommitStatusRollupContextDTO.StatusContext -> state.getIcon()
    }
}

private fun GHCommitStatusRollupContextDTO.getIconTooltip(): String {
    return when (this) {
        is GHCommitStatusRollupContextDTO.CheckRun -> (conclusion ?: status).toString()
        is GHCommitStatusRollupContextDTO.StatusContext -> state.toString()
    }
}

private fun GHCommitStatusRollupContextDTO.getTitle(): String {
    return when (this) {
        is GHCommitStatusRollupContextDTO.CheckRun -> (workflowName?.plus(" / ") ?: "") + name
        is GHCommitStatusRollupContextDTO.StatusContext -> context
    }
}

private fun GHCommitStatusRollupContextDTO.getUrl(): String {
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
        GHCommitCheckSuiteStatusState.REQUESTED, GHCommitCheckSuiteStatusState.QUEUED,
        GHCommitCheckSuiteStatusState.PENDING, GHCommitCheckSuiteStatusState.WAITING -> CIBuildStatusIcons.pending
        GHCommitCheckSuiteStatusState.IN_PROGRESS -> CIBuildStatusIcons.inProgress
        // A completed run with no conclusion yet still shows the in-progress icon rather than a
        // result.
        GHCommitCheckSuiteStatusState.COMPLETED -> conclusion?.getIcon() ?: CIBuildStatusIcons.inProgress
    }

}

private fun GHCommitCheckSuiteConclusion.getIcon(): Icon {
    return when (this) {
        // Timeouts, startup failures and stale runs all count as failures for display.
        GHCommitCheckSuiteConclusion.TIMED_OUT, GHCommitCheckSuiteConclusion.STARTUP_FAILURE,
        GHCommitCheckSuiteConclusion.STALE, GHCommitCheckSuiteConclusion.FAILURE -> CIBuildStatusIcons.failed
        GHCommitCheckSuiteConclusion.NEUTRAL -> CIBuildStatusIcons.info
        GHCommitCheckSuiteConclusion.CANCELLED -> CIBuildStatusIcons.cancelled
        GHCommitCheckSuiteConclusion.SKIPPED -> CIBuildStatusIcons.skipped
        GHCommitCheckSuiteConclusion.SUCCESS -> CIBuildStatusIcons.success
        GHCommitCheckSuiteConclusion.ACTION_REQUIRED -> CIBuildStatusIcons.warning
    }
}

private fun GHCommitStatusContextState.getIcon(): Icon {
    return when (this) {
        GHCommitStatusContextState.ERROR, GHCommitStatusContextState.FAILURE -> CIBuildStatusIcons.failed
        GHCommitStatusContextState.SUCCESS -> CIBuildStatusIcons.success
        // An expected context that has not reported yet gets its own failed-in-progress icon, not
        // the pending one.
        GHCommitStatusContextState.EXPECTED -> CIBuildStatusIcons.failedInProgress
        GHCommitStatusContextState.PENDING -> CIBuildStatusIcons.pending
    }
}
