package com.intellij.vcs.github.ultimate.vcs.log

import com.intellij.collaboration.api.data.GraphQLRequestPagination
import com.intellij.collaboration.api.data.asParameters
import com.intellij.collaboration.api.dto.GraphQLConnectionDTO
import com.intellij.collaboration.api.dto.GraphQLCursorPageInfoDTO
import com.intellij.collaboration.async.launchNow
import com.intellij.collaboration.ui.SimpleHtmlPane
import com.intellij.collaboration.ui.TransparentScrollPane
import com.intellij.collaboration.ui.VerticalListPanel
import com.intellij.collaboration.ui.layout.SizeRestrictedSingleComponentLayout
import com.intellij.collaboration.ui.util.DimensionRestrictions
import com.intellij.collaboration.ui.util.JComponentOverlay
import com.intellij.openapi.application.ApplicationBundle
import com.intellij.openapi.progress.EmptyProgressIndicator
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.progress.coroutineToIndicator
import com.intellij.platform.util.coroutines.childScope
import com.intellij.ui.awt.RelativePoint
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.NamedColorUtil
import com.intellij.util.ui.UIUtil
import com.intellij.vcs.github.ultimate.i18n.GithubUltimateBundle
import com.intellij.vcs.log.ui.frame.VcsCommitExternalStatusPresentation
import java.awt.event.InputEvent
import java.awt.event.MouseEvent
import java.util.concurrent.CancellationException
import javax.swing.JComponent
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
import org.jetbrains.plugins.github.api.data.commit.GHCommitStatusRollupContextDTO
import org.jetbrains.plugins.github.api.util.SimpleGHGQLPagesLoader
import org.jetbrains.plugins.github.util.GHGitRepositoryMapping

internal class GitHubCommitStatusPresentation(
  parentCs: CoroutineScope,
  state: GitHubCommitStatus.Loaded
) : VcsCommitExternalStatusPresentation.Clickable {

  private val cs = parentCs.childScope(javaClass.name)

  private val repo: GHGitRepositoryMapping = state.repo
  private val executor = state.executor
  private val commitHash = state.commitId.hash.asString()

  private val overallState = state.overallState

  override val icon = getIcon(overallState)
  override val text = overallState.toString()

  /**
   * Lazy and shared: nothing is fetched until the first await, and every panel created later
   * reuses the same result (or the same failure) instead of issuing a new request.
   */
  private val fullDetailsRequest: Deferred<List<GHCommitStatusRollupContextDTO>> = cs.async(Dispatchers.IO, start = CoroutineStart.LAZY) {
    val repoPath = repo.repository.repositoryPath
    val loader = SimpleGHGQLPagesLoader(executor, { createRequest(repoPath, it) })
    // loadAll is blocking and indicator-based; coroutineToIndicator bridges it so cancelling cs
    // cancels the page loading.
    coroutineToIndicator {
      loader.loadAll(ProgressManager.getInstance().progressIndicator ?: EmptyProgressIndicator())
    }
  }

  override fun onClick(e: InputEvent?): Boolean {
    val point: RelativePoint
    // Mouse events give an exact location; other input with a component falls back to that
    // component's centre offset for a 300x300 popup, and with no component the click is reported
    // as not handled.
    if (e is MouseEvent) point = RelativePoint(e)
    else if (e?.component != null) point = RelativePoint(e.component, UIUtil.getCenterPoint(e.component.size, JBUI.size(300, 300)))
    else return false

    // launchNow starts the popup coroutine immediately in the caller's frame, so the point
    // computed from the event is used before control returns.
    cs.launchNow(CoroutineName(GitHubCommitStatusPresentation::class.java.name) + Dispatchers.Main) {
      showStatusPopup(point)
    }
    return true
  }

  internal fun createPanel(scope: CoroutineScope): JComponent {
    val statusText = SimpleHtmlPane(ApplicationBundle.message("label.loading.page.please.wait")).apply {
      foreground = NamedColorUtil.getInactiveTextColor()
    }

    val list = VerticalListPanel(8).apply {
      border = JBUI.Borders.empty(12, 16)
    }

    scope.launch(Dispatchers.Main) {
      try {
        // group by context type, then by workflow name for check runs
        val checks = fullDetailsRequest.await()
          .sortedWith(compareBy({ it.javaClass.toString() }, { (it as? GHCommitStatusRollupContextDTO.CheckRun)?.workflowName }))

        if (checks.isEmpty()) {
          statusText.isVisible = true
          statusText.text = GithubUltimateBundle.message("vcs.log.github.commit.status.popup.empty")
        }
        else {
          checks.forEach {
            list.add(createCheckPanel(it))
          }
          list.revalidate()
          list.repaint()
          // Hidden only after all rows are added, so the loading overlay never covers a partly
          // filled list.
          statusText.isVisible = false
        }
      }
      catch (e: Exception) {
        // Cancellation means the panel's scope was closed, so the loading text is left as is and
        // nothing is logged.
        if (e !is CancellationException) {
          LOG.info("Failed to load commit status for $commitHash", e)

          statusText.isVisible = true
          statusText.text = GithubUltimateBundle.message("vcs.log.github.commit.status.popup.error")
        }
      }
    }

    val statusPanel = JPanel(null).apply {
      layout = SizeRestrictedSingleComponentLayout().apply {
        // Preferred size is capped at 300x300 scaled units; longer lists scroll inside the
        // transparent scroll pane.
        prefSize = DimensionRestrictions.ScalingConstant(300, 300)
      }
      isOpaque = false

      add(TransparentScrollPane(list))
    }

    return JComponentOverlay.createCentered(statusPanel, statusText)
  }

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
   * Concrete subclass so the parser has a non-generic target type for the connection.
   */
  private class ContextsConnection(pageInfo: GraphQLCursorPageInfoDTO, nodes: List<GHCommitStatusRollupContextDTO>)
    : GraphQLConnectionDTO<GHCommitStatusRollupContextDTO>(pageInfo, nodes)
}
