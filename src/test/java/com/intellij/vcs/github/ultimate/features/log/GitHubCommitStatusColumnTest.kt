/*
 * Checks the GitHub commit status column of the VCS log: when the provider offers it, how statuses
 * load per commit, how they are presented, and the checks popup of a failed commit. Status JSON
 * files are written under a temporary folder that the github.replacement.root property points at,
 * and an account property is set, before projects are opened with a hand-written .git/config.
 * Background loading and the popup are observed by polling with waitFor, and Swing state is read
 * on the event thread through onEdt. tearDown closes every project opened through open and clears
 * both properties.
 */
package com.intellij.vcs.github.ultimate.features.log

import com.intellij.collaboration.ui.VerticalListPanel
import com.intellij.collaboration.ui.icon.CIBuildStatusIcons
import com.intellij.ide.BrowserUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.components.ActionLink
import com.intellij.vcs.log.CommitId
import com.intellij.vcs.log.Hash
import com.intellij.vcs.log.ui.frame.VcsCommitExternalStatusPresentation
import com.intellij.vcs.log.ui.frame.VcsCommitExternalStatusProvider
import org.jetbrains.plugins.github.api.data.GHCommitStatusContextState
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.awt.Component
import java.awt.Container
import java.awt.event.MouseEvent
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.ConcurrentHashMap
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.SwingUtilities

class GitHubCommitStatusColumnTest {
  @TempDir
  lateinit var tmp: Path
  /**
   * Holds every project opened by open, so tearDown can close it.
   */
  private val projects = mutableListOf<Project>()

  @AfterEach
  fun tearDown() {
    projects.forEach { ProjectManager.getInstance().closeAndDispose(it) }
    System.clearProperty("github.replacement.root")
    System.clearProperty("github.replacement.accounts")
  }

  @Test
  fun `a GitHub remote gets the column, a state per commit and the checks of a commit`() {
    status("1111", """{"state": "SUCCESS", "contexts": []}""")
    status("2222", """{"state": "FAILURE", "contexts": [
      {"type": "StatusContext", "context": "ci/lint", "state": "SUCCESS", "description": "lint passed"},
      {"type": "CheckRun", "name": "test", "workflowName": "Build", "status": "COMPLETED", "conclusion": "FAILURE",
       "url": "https://ci.invalid/runs/1", "title": "2 tests failed"}]}""")
    status("3333", """{"state": "PENDING"}""")
    status("5555", """{"state": "EXPECTED"}""")
    System.setProperty("github.replacement.root", tmp.resolve("github").toString())
    System.setProperty("github.replacement.accounts", "github.com=secret")
    // The remote's owner and repository match the folders that status writes into.
    val (project, root) = open("hello", "https://github.com/octo/hello.git")

    val provider = provider()
    assertTrue(provider.isColumnAvailable(project, listOf(root)))
    assertEquals("GitHub Commit Status", provider.getColumnName())

    // Four of these five commits have status files; 4444 has none, so it never gets a loaded
    // entry.
    val commits = listOf("1111", "2222", "3333", "4444", "5555").map { CommitId(Hash.of(it), root) }
    val loaded = ConcurrentHashMap<CommitId, GitHubCommitStatus>()
    val loader = provider.getExternalStatusColumnService().getDataLoader(project)
    // The loader subscribes to its requests in the background, and a request made before that is dropped:
    // ask again until a first status arrives.
    waitFor("a first status") { loader.loadData(commits) { loaded.putAll(it) }; loaded.takeIf { it.isNotEmpty() } }
    // Only four commits have status files, so four entries is the full result.
    waitFor("four statuses") { loaded.takeIf { it.size == 4 } }
    // The pause gives any further late result time to arrive before the map is checked; an entry
    // for 4444 would then fail the comparison.
    Thread.sleep(200)
    loader.dispose()
    // The commits map in order to their overall states; 4444 gives null because it has no entry.
    assertEquals(listOf(GHCommitStatusContextState.SUCCESS, GHCommitStatusContextState.FAILURE, GHCommitStatusContextState.PENDING, null,
                        GHCommitStatusContextState.EXPECTED),
                 commits.map { (loaded[it] as GitHubCommitStatus.Loaded?)?.overallState })

    // A status that has not loaded yet gets no presentation.
    assertNull(provider.getPresentation(project, GitHubCommitStatus.NotLoaded))
    // EXPECTED is shown with the pending icon.
    assertEquals(CIBuildStatusIcons.pending, provider.getPresentation(project, loaded.getValue(commits[4]))!!.icon)
    val failed = provider.getPresentation(project, loaded.getValue(commits[1])) as VcsCommitExternalStatusPresentation.Clickable
    assertEquals("FAILURE", failed.text)
    assertEquals(CIBuildStatusIcons.failed, failed.icon)
    // A click without an event is ignored and returns false; a real mouse event opens the popup
    // and returns true.
    assertFalse(failed.onClick(null))
    assertTrue(failed.onClick(MouseEvent(JPanel(), MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false)))
    val popup = waitFor("the popup") { JBPopupFactory.getInstance().shownPopups.singleOrNull() }
    assertEquals("Checks", popup.title)
    // Each row yields the state tooltip of its first label, the link text, the text of an optional
    // second label and whether the link is enabled.
    val rows = waitFor("the checks") {
      onEdt {
        val list = popup.content.descendants().filterIsInstance<VerticalListPanel>().single()
        list.components.map { row ->
          val labels = row.descendants().filterIsInstance<JLabel>().toList()
          val link = row.descendants().filterIsInstance<ActionLink>().single()
          listOf(labels[0].toolTipText, link.text, labels.getOrNull(1)?.text, link.isEnabled)
        }.takeIf { it.isNotEmpty() }
      }
    }
    // The failed check run comes first and its link reads workflow name / check name; the status
    // context has no URL, so its link is disabled.
    assertEquals(listOf(listOf("FAILURE", "Build / test", "2 tests failed", true), listOf("SUCCESS", "ci/lint", "lint passed", false)), rows)
    // Clicking the first link, the failed run's, browses to that run's URL.
    onEdt { popup.content.descendants().filterIsInstance<ActionLink>().first().doClick() }
    assertEquals("https://ci.invalid/runs/1", BrowserUtil.getBrowsedUrls().last())
    popup.cancel()
  }

  @Test
  fun `without a known GitHub repository the column is unavailable`() {
    System.setProperty("github.replacement.accounts", "github.com=secret")
    // An account alone is not enough: a remote on another host leaves the column unavailable, and
    // so does a folder without .git.
    val (elsewhere, elsewhereRoot) = open("elsewhere", "https://example.invalid/octo/hello.git")
    assertFalse(provider().isColumnAvailable(elsewhere, listOf(elsewhereRoot)))
    val (plain, plainRoot) = open("plain", null)
    assertFalse(provider().isColumnAvailable(plain, listOf(plainRoot)))
  }

  /**
   * Writes one commit's status JSON under the owner and repository folders of the replacement
   * root, one file per SHA.
   */
  private fun status(sha: String, json: String) {
    val file = tmp.resolve("github/octo/hello/.status/$sha.json")
    Files.createDirectories(file.parent)
    Files.writeString(file, json)
  }

  /**
   * With a remote, writes a minimal non-bare .git/config whose origin points at it; with null the
   * folder stays plain. The project is recorded for tearDown.
   */
  private fun open(name: String, remote: String?): Pair<Project, VirtualFile> {
    val dir = Files.createDirectories(tmp.resolve(name))
    if (remote != null) {
      Files.createDirectories(dir.resolve(".git"))
      Files.writeString(dir.resolve(".git/config"), "[core]\n\tbare = false\n[remote \"origin\"]\n\turl = $remote\n\tfetch = +refs/heads/*:refs/remotes/origin/*\n")
    }
    val project = ProjectManager.getInstance().loadAndOpenProject(dir)
    projects += project
    return project to LocalFileSystem.getInstance().findFileByNioFile(dir)!!
  }

  /**
   * Selects the provider registered under this id; the unchecked cast fixes its status type to
   * GitHubCommitStatus.
   */
  @Suppress("UNCHECKED_CAST")
  private fun provider() = VcsCommitExternalStatusProvider.EP_NAME.extensionList.single { it.id == "GitHub.CommitStatus" }
    as VcsCommitExternalStatusProvider.WithColumn<GitHubCommitStatus>

  /**
   * Walks the component tree depth-first, yielding each component before its children; a component
   * that is not a container ends its branch.
   */
  private fun Component.descendants(): Sequence<Component> =
    sequenceOf(this) + ((this as? Container)?.components?.asSequence()?.flatMap { it.descendants() } ?: emptySequence())

  /**
   * Runs action on the event thread, then returns its value or rethrows its exception on the
   * caller's thread, so an assertion failure inside keeps its own type.
   */
  private fun <T> onEdt(action: () -> T): T {
    var result: Result<T>? = null
    SwingUtilities.invokeAndWait { result = runCatching(action) }
    return result!!.getOrThrow()
  }

  /**
   * Polls get every 20 ms for up to 10 seconds and returns its first non-null value; if none
   * comes, throws an AssertionError naming what was awaited.
   */
  private fun <T : Any> waitFor(what: String, get: () -> T?): T {
    val end = System.nanoTime() + 10_000_000_000
    while (System.nanoTime() < end) {
      get()?.let { return it }
      Thread.sleep(20)
    }
    throw AssertionError("timed out waiting for $what")
  }
}
