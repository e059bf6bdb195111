/*
 * Checks two new-file actions and a new-directory completion contributor against a real project
 * opened on a per-test temporary folder. Each action test runs a registered action through
 * perform, which passes it a hand-built data context and a typed name, and then looks at the disk
 * and the dialog's last error. Availability comes from the presentation that update sets, while
 * the created file or the rejection shows what actionPerformed did, so the two are checked
 * separately. The directory test rewrites .git/config between calls to see how the contributor's
 * variants follow the repository's remote and the chosen folder.
 */
package com.intellij.vcs.github.ultimate.features.ide.actions

import com.intellij.ide.IdeView
import com.intellij.ide.actions.CreateDirectoryCompletionContributor
import com.intellij.ide.actions.CreateFileFromTemplateDialog
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiManager
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class NewFileActionsTest {
  @TempDir
  lateinit var root: Path

  /**
   * Opens a project on the temporary folder, so every path the tests create under root is inside
   * it.
   */
  private fun project(): Project = ProjectManager.getInstance().loadAndOpenProject(root)

  /**
   * Creates the folder on disk first, so the file-system and PSI lookups that follow can find it;
   * the double-bang calls fail the test if either lookup returns null. An empty path gives root
   * itself.
   */
  private fun dir(project: Project, path: String): PsiDirectory {
    Files.createDirectories(root.resolve(path))
    return PsiManager.getInstance(project).findDirectory(LocalFileSystem.getInstance().findFileByNioFile(root.resolve(path))!!)!!
  }

  /** Updates and performs the registered action in [dir] with [name] typed into its dialog; the presentation tells availability. */
  private fun perform(project: Project, actionId: String, dir: PsiDirectory, name: String): Boolean {
    // The context holds only a project and a view whose single directory is dir, so the action
    // treats dir as the place it was invoked from.
    val context = DataContext.of(mapOf(CommonDataKeys.PROJECT.name to project,
                                       LangDataKeys.IDE_VIEW.name to object : IdeView {
                                         override fun getDirectories() = arrayOf(dir)
                                       }))
    val event = AnActionEvent(context, Presentation(), "ProjectViewPopup")
    val action = ActionManager.getInstance().getAction(actionId)
    action.update(event)
    // The name is supplied after update and before actionPerformed, the call that asks for it.
    CreateFileFromTemplateDialog.typeName(name)
    // actionPerformed runs even when update disabled the action, so tests that expect a rejection
    // check the disk and lastError rather than the return value.
    action.actionPerformed(event)
    // Returns availability as update left it, not whether a file was made: a refused name still
    // returns true when the folder is right.
    return event.presentation.isEnabledAndVisible
  }

  @Test
  fun `action file is made from its template in an actions folder only, with an action file name`() {
    val project = project()
    val actionDir = dir(project, ".github/actions")
    // A name with a slash makes a subfolder: build/action.yml creates
    // .github/actions/build/action.yml, and the template's name line takes the folder name, build.
    assertTrue(perform(project, "GitHub.Actions.CreateActionFile", actionDir, "build/action.yml"))
    val text = Files.readString(root.resolve(".github/actions/build/action.yml"))
    assertTrue(text.startsWith("name: 'build'"), text)
    assertTrue(text.contains("runs:"))

    // The folder is valid here, so the action is available; only the name is refused, and no file
    // appears.
    perform(project, "GitHub.Actions.CreateActionFile", actionDir, "other.yml")
    assertFalse(Files.exists(actionDir.virtualFile.toNioPath().resolve("other.yml")))
    assertEquals("An action file must be named one of [action.yml, action.yaml]", CreateFileFromTemplateDialog.lastError())

    // action.yaml is the other accepted name; created directly in lint, its name line takes lint.
    assertTrue(perform(project, "GitHub.Actions.CreateActionFile", dir(project, ".github/actions/lint"), "action.yaml"))
    assertTrue(Files.readString(root.resolve(".github/actions/lint/action.yaml")).startsWith("name: 'lint'"))
    // Outside .github/actions the action is unavailable, even in a top-level folder that is also
    // called actions.
    assertFalse(perform(project, "GitHub.Actions.CreateActionFile", dir(project, ".github/workflows"), "action.yml"))
    assertFalse(perform(project, "GitHub.Actions.CreateActionFile", dir(project, "actions"), "action.yml"))
  }

  @Test
  fun `workflow file is made from its template in a workflows folder only, with a yml or yaml name`() {
    val project = project()
    val workflows = dir(project, ".github/workflows")
    assertTrue(perform(project, "GitHub.Actions.CreateWorkflowFile", workflows, "ci.yaml"))
    val text = Files.readString(root.resolve(".github/workflows/ci.yaml"))
    // The template's name line takes the file name without its extension, ci.
    assertTrue(text.startsWith("name: ci\non:"), text)
    // The backslash keeps Kotlin from treating the dollar sign as a template, so the check looks
    // for the literal expression text.
    assertTrue(text.contains("\${{ github.repository }}"))

    // Extensions are matched case-sensitively, so ci.YML is refused just like a missing or a
    // different extension.
    for (wrong in listOf("ci.YML", "ci", "ci.json")) {
      perform(project, "GitHub.Actions.CreateWorkflowFile", workflows, wrong)
      assertFalse(Files.exists(root.resolve(".github/workflows/$wrong")), wrong)
      assertNotNull(CreateFileFromTemplateDialog.lastError())
    }
    // The workflow action is unavailable in the actions folder, mirroring the rule for action
    // files.
    assertFalse(perform(project, "GitHub.Actions.CreateWorkflowFile", dir(project, ".github/actions"), "ci.yml"))
  }

  @Test
  fun `new directory dialog offers the GitHub folders at the base of a repository with a GitHub remote`() {
    val project = project()
    // The contributor is taken from the registered extensions; single() fails if it is registered
    // zero or several times.
    val contributor = CreateDirectoryCompletionContributor.EP.extensionList.filterIsInstance<GitHubDirectoryCompletionContributor>().single()
    val base = dir(project, "")
    // Before .git exists, the base folder gets no variants.
    assertTrue(contributor.getVariants(base).isEmpty(), "no repository")
    Files.createDirectories(root.resolve(".git"))
    // A remote whose host is not GitHub is not enough for the variants.
    Files.writeString(root.resolve(".git/config"), "[remote \"origin\"]\n\turl = https://gitlab.com/o/r.git\n")
    assertTrue(contributor.getVariants(base).isEmpty(), "remote elsewhere")
    Files.writeString(root.resolve(".git/config"), "[core]\n\tbare = false\n[remote \"origin\"]\n\turl = https://github.com/o/r.git\n")
    // Variant paths use the platform separator, so the expected values are built with it.
    val sep = java.io.File.separator
    assertEquals(listOf(".github${sep}actions", ".github${sep}workflows"), contributor.getVariants(base).map { it.path })
    // Only the base folder of the repository is offered the GitHub folders; a subfolder such as
    // src gets none.
    assertTrue(contributor.getVariants(dir(project, "src")).isEmpty(), "not the base folder")
  }
}
