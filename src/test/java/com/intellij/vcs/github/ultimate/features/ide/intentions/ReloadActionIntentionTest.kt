/*
 * Checks the service behind the reload intention on a uses reference. A reload replaces cached
 * action metadata with the remote file's current content and restarts analysis of the workflow,
 * and a failed reload posts a notification. The steps build on each other: load and cache, change
 * the file under the fixture's GitHub folder, reload, then delete the remote file and the local
 * action file and reload each time. awaitIdle follows every load, so the catalog and the
 * notifications have settled before the assertions.
 */
package com.intellij.vcs.github.ultimate.features.ide.intentions

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer
import com.intellij.notification.Notifications
import com.intellij.openapi.components.service
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiManager
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.vcs.github.ultimate.features.ActionsFixture
import com.intellij.vcs.github.ultimate.features.ide.inspections.stepFileReferencePattern
import com.intellij.vcs.github.ultimate.features.ide.psi.FilePsiReference
import org.jetbrains.yaml.psi.YAMLKeyValue
import org.jetbrains.yaml.psi.YAMLPsiElement
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

class ReloadActionIntentionTest {
  @TempDir
  lateinit var tmp: Path

  @Test
  fun `reload on a step's uses loads the changed remote file, restarts analysis, and reports a failure`() = ActionsFixture(tmp).use { f ->
    val project = f.open()
    f.awaitIdle()
    val workflow = PsiManager.getInstance(project)
      .findFile(LocalFileSystem.getInstance().findFileByNioFile(f.projectDir.resolve(".github/workflows/ci.yml"))!!)!!
    // The pattern picks step uses keys, and the value text narrows the match to the checkout
    // action.
    val uses = PsiTreeUtil.findChildrenOfType(workflow, YAMLKeyValue::class.java)
      .first { stepFileReferencePattern.accepts(it) && it.valueText == "actions/checkout@v4" }
    val reference = FilePsiReference(uses.value as YAMLPsiElement)
    val service = project.service<ReloadActionIntention.ReloadActionService>()
    fun inputs() = f.catalog.resolveActionMetadata("actions/checkout@v4")?.inputs?.keys

    // This first resolve loads and caches the metadata that the later inputs() calls read.
    f.catalog.resolveActionMetadata("actions/checkout@v4")
    f.awaitIdle()
    assertEquals(setOf("token", "fetch-depth", "ssh-key"), inputs())
    f.write(f.githubDir, "actions/checkout/v4/action.yml", "inputs:\n  path:\n    required: false")
    // Changing the file alone leaves the cached inputs as they were; only a reload picks up the
    // change.
    assertEquals(setOf("token", "fetch-depth", "ssh-key"), inputs())

    service.reloadDataAndRestartAnalysis(reference)
    f.awaitIdle()
    assertEquals(setOf("path"), inputs())
    // The workflow holding the reference is among the files whose analysis was restarted.
    assertTrue(workflow in DaemonCodeAnalyzer.getInstance(project).restarted)

    f.githubDir.resolve("actions/checkout/v4/action.yml").toFile().delete()
    val before = Notifications.Bus.getNotified().size
    service.reloadDataAndRestartAnalysis(reference)
    f.awaitIdle()
    val notification = Notifications.Bus.getNotified().drop(before).single()
    assertEquals("Cannot reload the action", notification.title)
    assertTrue(notification.content.startsWith("Cannot download the action file from GitHub: "), notification.content)
    // The notification offers exactly one action, the service's GitHub settings action.
    assertEquals(listOf(service.githubSettingsAction), notification.actions)
    // After a failed reload the metadata no longer resolves, rather than keeping the old inputs.
    assertEquals(null, inputs())

    // A local action reference whose file is gone reports a different message, one that names the
    // reference.
    java.nio.file.Files.delete(f.projectDir.resolve(".github/actions/hello/action.yml"))
    val local = PsiTreeUtil.findChildrenOfType(workflow, YAMLKeyValue::class.java).first { it.valueText == "./.github/actions/hello" }
    service.reloadDataAndRestartAnalysis(FilePsiReference(local.value as YAMLPsiElement))
    f.awaitIdle()
    assertEquals("Cannot download the action description file: ./.github/actions/hello", Notifications.Bus.getNotified().last().content)
  }
}
