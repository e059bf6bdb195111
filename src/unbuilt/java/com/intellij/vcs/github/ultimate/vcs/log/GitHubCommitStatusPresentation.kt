/*
 * Builds the commit-status cell shown in the VCS log and the popup that lists every check behind
 * it. A presentation is made from a loaded status. Its icon and text come from the overall state.
 * The detailed list of check runs and status contexts is fetched by a paged GraphQL query only
 * when a panel first awaits it, and later panels share that result. A click picks a screen point
 * and starts the popup on the UI thread inside the presentation's own child scope. The panel lays
 * a loading, empty or error message over a size-limited scrolling list, with one row per context
 * built by createCheckPanel.
 */
package com.intellij.vcs.github.ultimate.vcs.log

import com.intellij.collaboration.api.data.GraphQLRequestPagination
import com.intellij.collaboration.api.data.asParameters
import com.intellij.collaboration.api.dto.GraphQLConnectionDTO
import com.intellij.collaboration.api.dto.GraphQLCursorPageInfoDTO
import com.intellij.collaboration.async.launchNow
import com.intellij.collaboration.ui.SimpleHtmlPane
import com.intellij.collaboration.ui.TransparentScrollPane
import com.intellij.collaboration.ui.VerticalListPanel
import com.intellij.collaboration.ui.icon.CIBuildStatusIcons
import com.intellij.collaboration.ui.layout.SizeRestrictedSingleComponentLayout
import com.intellij.collaboration.ui.util.DimensionRestrictions
import com.intellij.collaboration.ui.util.JComponentOverlay
import com.intellij.ide.BrowserUtil
import com.intellij.openapi.application.ApplicationBundle
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.progress.EmptyProgressIndicator
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.progress.coroutineToIndicator
import com.intellij.platform.util.coroutines.childScope
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.components.ActionLink
import com.intellij.util.ui.GridBag
import com.intellij.util.ui.JBDimension
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.NamedColorUtil
import com.intellij.util.ui.UIUtil
import com.intellij.vcs.github.ultimate.i18n.GithubUltimateBundle
import com.intellij.vcs.log.ui.frame.VcsCommitExternalStatusPresentation
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import java.awt.event.InputEvent
import java.awt.event.MouseEvent
import java.util.concurrent.CancellationException
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.jetbrains.plugins.github.api.GHRepositoryPath
import org.jetbrains.plugins.github.api.GithubApiRequest
import org.jetbrains.plugins.github.api.data.GHCommitCheckSuiteConclusion
import org.jetbrains.plugins.github.api.data.GHCommitCheckSuiteStatusState
import org.jetbrains.plugins.github.api.data.GHCommitStatusContextState
import org.jetbrains.plugins.github.api.data.commit.GHCommitStatusRollupContextDTO
import org.jetbrains.plugins.github.api.util.SimpleGHGQLPagesLoader
import org.jetbrains.plugins.github.util.GHGitRepositoryMapping

internal val LOG = logger<GitHubCommitStatusPresentation>()

/**
 * Default popup size, always passed through JBUI scaling helpers. It sets the panel's preferred
 * size and is also used to centre a popup that was not opened by a mouse event.
 */
private const val DEFAULT_POPUP_WIDTH = 300
private const val DEFAULT_POPUP_HEIGHT = 300

/**
 * Builds one row with the status icon and its tooltip, then a link to the context's URL that takes
 * all the spare width. Any extra text goes on a second line: nextLine().next() is column 0, the
 * second next() is column 1, so the text starts under the link and coverLine spans the rest of the
 * row.
 */
internal fun createCheckPanel(value: GHCommitStatusRollupContextDTO): JComponent {
    val panel = JPanel(GridBagLayout()).apply { isOpaque = false }
    val bag = GridBag().setDefaultWeightY(1.0).setDefaultAnchor(GridBagConstraints.WEST)
        .setDefaultFill(GridBagConstraints.BOTH).setDefaultPaddingX(4)

    panel.add(JLabel(value.getIcon()).apply {
        toolTipText = value.getIconTooltip()
    }, bag.nextLine().next())
    // The small minimum size lets GridBagLayout shrink the link below its preferred width when the
    // popup is narrow.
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

/**
 * For a check run the tooltip shows the conclusion once one exists, and the status otherwise. For
 * example, a finished run shows SUCCESS, while a queued run with a null conclusion shows QUEUED.
 */
private fun GHCommitStatusRollupContextDTO.getIconTooltip(): String {
    return when (this) {
        is GHCommitStatusRollupContextDTO.CheckRun -> (conclusion ?: status).toString()
        is GHCommitStatusRollupContextDTO.StatusContext -> state.toString()
    }
}

/**
 * Prefixes the workflow name when there is one: workflow "CI" and name "build" give "CI / build",
 * and with no workflow the title is just "build".
 */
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

/**
 * A null result leaves out the row's second line.
 */
private fun GHCommitStatusRollupContextDTO.getAdditionalText(): String? {
    return when (this) {
        is GHCommitStatusRollupContextDTO.CheckRun -> title
        is GHCommitStatusRollupContextDTO.StatusContext -> description
    }
}

/**
 * All waiting states share the pending icon. A COMPLETED run whose conclusion is still null is
 * shown as in progress.
 */
private fun GHCommitStatusRollupContextDTO.CheckRun.getIcon(): Icon {
    return when (status) {
        GHCommitCheckSuiteStatusState.REQUESTED, GHCommitCheckSuiteStatusState.QUEUED,
        GHCommitCheckSuiteStatusState.PENDING, GHCommitCheckSuiteStatusState.WAITING -> CIBuildStatusIcons.pending
        GHCommitCheckSuiteStatusState.IN_PROGRESS -> CIBuildStatusIcons.inProgress
        GHCommitCheckSuiteStatusState.COMPLETED -> conclusion?.getIcon() ?: CIBuildStatusIcons.inProgress
    }

}

/**
 * Timed out, startup failure, stale and failure all fold into the failed icon.
 */
private fun GHCommitCheckSuiteConclusion.getIcon(): Icon {
    return when (this) {
        GHCommitCheckSuiteConclusion.TIMED_OUT, GHCommitCheckSuiteConclusion.STARTUP_FAILURE,
        GHCommitCheckSuiteConclusion.STALE, GHCommitCheckSuiteConclusion.FAILURE -> CIBuildStatusIcons.failed
        GHCommitCheckSuiteConclusion.NEUTRAL -> CIBuildStatusIcons.info
        GHCommitCheckSuiteConclusion.CANCELLED -> CIBuildStatusIcons.cancelled
        GHCommitCheckSuiteConclusion.SKIPPED -> CIBuildStatusIcons.skipped
        GHCommitCheckSuiteConclusion.SUCCESS -> CIBuildStatusIcons.success
        GHCommitCheckSuiteConclusion.ACTION_REQUIRED -> CIBuildStatusIcons.warning
    }
}

/**
 * EXPECTED gets the failed-in-progress icon rather than pending.
 */
private fun GHCommitStatusContextState.getIcon(): Icon {
    return when (this) {
        GHCommitStatusContextState.ERROR, GHCommitStatusContextState.FAILURE -> CIBuildStatusIcons.failed
        GHCommitStatusContextState.SUCCESS -> CIBuildStatusIcons.success
        GHCommitStatusContextState.EXPECTED -> CIBuildStatusIcons.failedInProgress
        GHCommitStatusContextState.PENDING -> CIBuildStatusIcons.pending
    }
}

/**
 * Presents one loaded commit status as a clickable VCS log cell and owns the lazy fetch of its
 * per-check details.
 */
internal class GitHubCommitStatusPresentation(
  parentCs: CoroutineScope,
  state: GitHubCommitStatus.Loaded
) : VcsCommitExternalStatusPresentation.Clickable {

  /**
   * A child scope, so cancelling the parent scope also cancels the detail fetch and any popup
   * started from here.
   */
  private val cs = parentCs.childScope(javaClass.name)

  private val repo: GHGitRepositoryMapping = state.repo
  private val executor = state.executor
  /**
   * The hash string is reused as the query's oid variable and in the failure log message.
   */
  private val commitHash = state.commitId.hash.asString()

  private val overallState = state.overallState

  override val icon = getIcon(overallState)
  override val text = overallState.toString()

  /**
   * Nothing is requested until the first await. Because a Deferred keeps its outcome, every later
   * panel gets the same list, or the same exception, without fetching again. The work runs on the
   * IO dispatcher, and coroutineToIndicator adapts it to the indicator-based loader. When no
   * indicator is current, an EmptyProgressIndicator is used.
   */
  private val fullDetailsRequest: Deferred<List<GHCommitStatusRollupContextDTO>> = cs.async(Dispatchers.IO, start = CoroutineStart.LAZY) {
    val repoPath = repo.repository.repositoryPath
    // The loader asks createRequest for each page, passing that page's pagination data.
    val loader = SimpleGHGQLPagesLoader(executor, { createRequest(repoPath, it) })
    coroutineToIndicator {
      loader.loadAll(ProgressManager.getInstance().progressIndicator ?: EmptyProgressIndicator())
    }
  }

  /**
   * A mouse event anchors the popup at the pointer. Any other event with a component anchors it at
   * UIUtil.getCenterPoint of the component size and the default popup size. With no component the
   * click is not handled and false is returned. Otherwise true is returned once the popup
   * coroutine is launched.
   */
  override fun onClick(e: InputEvent?): Boolean {
    val point: RelativePoint
    if (e is MouseEvent) point = RelativePoint(e)
    else if (e?.component != null) point = RelativePoint(e.component, UIUtil.getCenterPoint(e.component.size, JBUI.size(DEFAULT_POPUP_WIDTH, DEFAULT_POPUP_HEIGHT)))
    else return false

    cs.launchNow(CoroutineName(GitHubCommitStatusPresentation::class.java.name) + Dispatchers.Main) {
      showStatusPopup(point)
    }
    return true
  }

  /**
   * The given scope owns the loading coroutine, so cancelling it stops the wait for details.
   */
  internal fun createPanel(scope: CoroutineScope): JComponent {
    val statusText = SimpleHtmlPane(ApplicationBundle.message("label.loading.page.please.wait")).apply {
      foreground = NamedColorUtil.getInactiveTextColor()
    }

    val list = VerticalListPanel(8).apply {
      border = JBUI.Borders.empty(12, 16)
    }

    scope.launch(Dispatchers.Main) {
      // Sorting by class name string puts every CheckRun before every StatusContext. Within check
      // runs, a null workflow name sorts before named ones. Status contexts all have a null second
      // key, so the stable sort keeps their fetched order.
      try {
        // group by context type, then by workflow name for check runs
        val checks = fullDetailsRequest.await()
          .sortedWith(compareBy({ it.javaClass.toString() }, { (it as? GHCommitStatusRollupContextDTO.CheckRun)?.workflowName }))

        // An empty list keeps the overlay visible, now showing the empty message.
        if (checks.isEmpty()) {
          statusText.isVisible = true
          statusText.text = GithubUltimateBundle.message("vcs.log.github.commit.status.popup.empty")
        }
        else {
          checks.forEach {
            list.add(createCheckPanel(it))
          }
          // Rows are added after the panel may already be on screen, so layout and painting must
          // be redone.
          list.revalidate()
          list.repaint()
          statusText.isVisible = false
        }
      }
      catch (e: Exception) {
        // Cancellation, for example from a closed popup, ends quietly without a log entry or error
        // text.
        if (e !is CancellationException) {
          LOG.info("Failed to load commit status for $commitHash", e)

          statusText.isVisible = true
          statusText.text = GithubUltimateBundle.message("vcs.log.github.commit.status.popup.error")
        }
      }
    }

    // The null layout is at once replaced by a layout that gives the scroll pane the scaled
    // default size as its preferred size.
    val statusPanel = JPanel(null).apply {
      layout = SizeRestrictedSingleComponentLayout().apply {
        prefSize = DimensionRestrictions.ScalingConstant(DEFAULT_POPUP_WIDTH, DEFAULT_POPUP_HEIGHT)
      }
      isOpaque = false

      add(TransparentScrollPane(list))
    }

    // Centres the status message over the list so it can cover it while loading or on failure.
    return JComponentOverlay.createCentered(statusPanel, statusText)
  }

  /**
   * Builds one page of the GraphQL query from the repo owner, the repo name and the commit oid,
   * plus the pagination parameters. The response is read along repository, object,
   * statusCheckRollup, contexts into a ContextsConnection.
   */
  private fun createRequest(repoPath: GHRepositoryPath, pageData: GraphQLRequestPagination): GithubApiRequest.Post<GraphQLConnectionDTO<GHCommitStatusRollupContextDTO>> =
    GithubApiRequest.Post.GQLQuery.OptionalTraversedParsed(repo.repository.serverPath.toGraphQLUrl(),
                                                           "graphql/query/getRepositoryCommitStatusContexts.graphql",
                                                           mapOf(
                                                             "repoOwner" to repoPath.owner,
                                                             "repoName" to repoPath.repository,
                                                             "oid" to commitHash
                                                           ) + pageData.asParameters(),
                                                           ContextsConnection::class.java,
                                                           "repository", "object", "statusCheckRollup", "contexts")

  /**
   * A concrete subclass, so the parser receives a class literal that keeps the node type, which a
   * generic class literal would lose through erasure.
   */
  private class ContextsConnection(pageInfo: GraphQLCursorPageInfoDTO, nodes: List<GHCommitStatusRollupContextDTO>)
    : GraphQLConnectionDTO<GHCommitStatusRollupContextDTO>(pageInfo, nodes)
}
