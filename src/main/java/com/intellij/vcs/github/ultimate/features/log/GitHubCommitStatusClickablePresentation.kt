/*
 * Shows a commit's overall GitHub status in the VCS log as an icon and text, and on click opens a
 * popup listing each status context of the commit. The detail list comes from a lazy deferred that
 * pages through a GraphQL query. It starts only when the first popup awaits it, and later popups
 * reuse its result. All coroutines run in a child scope of the given scope, so cancelling the
 * parent cancels the fetch and the popup coroutines.
 */
package com.intellij.vcs.github.ultimate.features.log

import com.intellij.collaboration.api.data.GraphQLRequestPagination
import com.intellij.collaboration.api.data.asParameters
import com.intellij.collaboration.api.dto.GraphQLConnectionDTO
import com.intellij.collaboration.api.dto.GraphQLCursorPageInfoDTO
import com.intellij.collaboration.async.launchNow
import com.intellij.collaboration.ui.SimpleHtmlPane
import com.intellij.collaboration.ui.TransparentScrollPane
import com.intellij.collaboration.ui.VerticalListPanel
import com.intellij.collaboration.ui.codereview.list.search.ShowDirection
import com.intellij.collaboration.ui.layout.SizeRestrictedSingleComponentLayout
import com.intellij.collaboration.ui.util.DimensionRestrictions
import com.intellij.collaboration.ui.util.JComponentOverlay
import com.intellij.collaboration.ui.util.popup.showAndAwait
import com.intellij.openapi.application.ApplicationBundle
import com.intellij.openapi.progress.EmptyProgressIndicator
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.progress.coroutineToIndicator
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.platform.util.coroutines.childScope
import com.intellij.ui.awt.RelativePoint
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.NamedColorUtil
import com.intellij.util.ui.UIUtil
import com.intellij.vcs.github.ultimate.features.i18n.GithubUltimateBundle
import com.intellij.vcs.log.ui.frame.VcsCommitExternalStatusPresentation
import java.awt.event.InputEvent
import java.awt.event.MouseEvent
import java.util.concurrent.CancellationException
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JPanel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.jetbrains.plugins.github.api.GHRepositoryPath
import org.jetbrains.plugins.github.api.GithubApiRequest
import org.jetbrains.plugins.github.api.GithubApiRequestExecutor
import org.jetbrains.plugins.github.api.data.GHCommitStatusContextState
import org.jetbrains.plugins.github.api.data.commit.GHCommitStatusRollupContextDTO
import org.jetbrains.plugins.github.api.util.SimpleGHGQLPagesLoader
import org.jetbrains.plugins.github.util.GHGitRepositoryMapping

internal class GitHubCommitStatusPresentation(parentCs: CoroutineScope, state: GitHubCommitStatus.Loaded) :
  VcsCommitExternalStatusPresentation.Clickable {

  /**
   * Child scope named after the class; it is the parent of the detail request and of every popup
   * coroutine.
   */
  private val cs = parentCs.childScope(this::class.java.name)
  private val repo: GHGitRepositoryMapping = state.repo
  private val executor: GithubApiRequestExecutor = state.executor
  private val commitHash: String = state.commitId.hash.asString()
  private val overallState: GHCommitStatusContextState = state.overallState

  override val icon: Icon = getIcon(overallState)
  override val text: String = overallState.toString()

  /**
   * Lazy, so no request is sent unless a popup is opened. Once completed, the deferred keeps its
   * outcome, so each later await returns the same list or rethrows the same failure.
   */
  private val fullDetailsRequest = cs.async(Dispatchers.IO, start = CoroutineStart.LAZY) {
    val repoPath = repo.repository.repositoryPath
    val loader = SimpleGHGQLPagesLoader(executor, { createRequest(repoPath, it) })
    // Runs the blocking page loader under a progress indicator bridged to the coroutine, falling
    // back to an empty indicator when none is current.
    coroutineToIndicator {
      val indicator = ProgressManager.getInstance().progressIndicator ?: EmptyProgressIndicator()
      loader.loadAll(indicator)
    }
  }

  /**
   * Returns false when the event gives nothing to anchor the popup to, and true once the popup is
   * scheduled. A mouse event anchors at the pointer; another event with a component anchors at a
   * point computed from its size.
   */
  override fun onClick(e: InputEvent?): Boolean {
    val point = when {
      e is MouseEvent -> RelativePoint(e)
      // getCenterPoint gives the offset that centres the second size in the first. For example, a
      // 600×400 component and a 400×200 size give (100, 100).
      e?.component != null -> RelativePoint(e.component, UIUtil.getCenterPoint(e.component.size, JBUI.size(DEFAULT_POPUP_WIDTH, DEFAULT_POPUP_HEIGHT)))
      else -> return false
    }

    // Starts at once on the UI thread; the panel and popup are built inside this coroutine, so the
    // panel's loading job becomes its child.
    cs.launchNow(Dispatchers.Main) {
      val popup = JBPopupFactory.getInstance()
        .createComponentPopupBuilder(createPanel(), null)
        .setTitle(GithubUltimateBundle.message("vcs.log.github.commit.status.popup.title"))
        .setMovable(true)
        .setResizable(true)
        .createPopup()
      // Suspends until the popup closes, keeping this coroutine and its loading child alive while
      // the popup is shown.
      popup.showAndAwait(point, ShowDirection.ABOVE)
    }
    return true
  }

  /**
   * Returns the panel at once with a loading text overlaid, then fills it asynchronously in the
   * receiver scope.
   */
  private fun CoroutineScope.createPanel(): JComponent {
    val statusText = SimpleHtmlPane(ApplicationBundle.message("label.loading.page.please.wait")).apply {
      foreground = NamedColorUtil.getInactiveTextColor()
    }
    val list = VerticalListPanel(8).apply {
      border = JBUI.Borders.empty(12, 16)
    }

    launch(Dispatchers.Main) {
      try {
        // Contexts are grouped by runtime class name, then check runs are ordered by workflow
        // name. Other kinds compare equal on the null second key, and the stable sort keeps their
        // original order.
        val checks = fullDetailsRequest.await().sortedWith(compareBy({ it.javaClass.toString() }, {
          when (it) {
            is GHCommitStatusRollupContextDTO.CheckRun -> it.workflowName
            else -> null
          }
        }))

        // An empty result replaces the loading text with the empty message, and the list stays
        // empty.
        if (checks.isEmpty()) {
          statusText.isVisible = true
          statusText.text = GithubUltimateBundle.message("vcs.log.github.commit.status.popup.empty")
          return@launch
        }

        for (check in checks) {
          list.add(check.createCheckPanel())
        }

        // Rows are added after the panel may already be visible, so layout and painting must be
        // redone.
        list.revalidate()
        list.repaint()
        statusText.isVisible = false
      }
      catch (e: Exception) {
        // Cancellation, when the popup closes or the scope is cancelled, ends quietly. Any other
        // failure is logged at info level and shown as the error text.
        if (e is CancellationException) return@launch
        LOG.info("Failed to load commit status for $commitHash", e)
        statusText.isVisible = true
        statusText.text = GithubUltimateBundle.message("vcs.log.github.commit.status.popup.error")
      }
    }

    // The null layout is replaced at once by one that caps the preferred size at the default popup
    // size. The panel is non-opaque so the overlay renders over it.
    val result = JPanel(null).apply {
      layout = SizeRestrictedSingleComponentLayout().apply {
        prefSize = DimensionRestrictions.ScalingConstant(DEFAULT_POPUP_WIDTH, DEFAULT_POPUP_HEIGHT)
      }
      isOpaque = false
      add(TransparentScrollPane(list))
    }
    // Overlays the status text centred over the scrollable list.
    return JComponentOverlay.createCentered(result, statusText)
  }

  /**
   * Builds the request for one page: owner, repository name and commit hash, plus the pagination
   * parameters for that page. The response is read at
   * repository.object.statusCheckRollup.contexts.
   */
  private fun createRequest(
    repoPath: GHRepositoryPath,
    pageData: GraphQLRequestPagination,
  ): GithubApiRequest.Post<GraphQLConnectionDTO<GHCommitStatusRollupContextDTO>> {
    val vars = mapOf(
      "repoOwner" to repoPath.owner,
      "repoName" to repoPath.repository,
      "oid" to commitHash
    ) + pageData.asParameters()
    return GithubApiRequest.Post.GQLQuery.OptionalTraversedParsed(
      repo.repository.serverPath.toGraphQLUrl(),
      "graphql/query/getRepositoryCommitStatusContexts.graphql",
      vars,
      ContextsConnection::class.java,
      "repository", "object", "statusCheckRollup", "contexts"
    )
  }

  /**
   * Concrete subclass with fixed type arguments, handed to the request as the class to parse each
   * page into.
   */
  private class ContextsConnection(
    pageInfo: GraphQLCursorPageInfoDTO,
    nodes: List<GHCommitStatusRollupContextDTO>,
  ) : GraphQLConnectionDTO<GHCommitStatusRollupContextDTO>(pageInfo, nodes)
}
