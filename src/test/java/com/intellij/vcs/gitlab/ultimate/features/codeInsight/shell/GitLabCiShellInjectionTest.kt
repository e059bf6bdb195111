/*
 * Checks that shell-script language injection covers the script entries of a GitLab CI YAML file,
 * and that it can be switched off and on again. Each test builds PSI from text in a project opened
 * over a fresh temporary folder, then asks InjectedLanguageManager for the fragments. The second
 * test drives the switch action and the intention against an editor on that PSI. The system
 * property and the project setting are shared switches, so each step that turns one off turns it
 * back on before the next check.
 */
package com.intellij.vcs.gitlab.ultimate.features.codeInsight.shell

import com.intellij.codeInsight.intention.IntentionActionBean
import com.intellij.lang.injection.InjectedLanguageManager
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.ProjectManager
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiFileFactory
import com.intellij.util.FileContentUtil
import org.jetbrains.yaml.YAMLLanguage
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.nio.file.Files

class GitLabCiShellInjectionTest {
  /**
   * A project over a new temporary folder for each test instance; JUnit 5 makes one instance per
   * test method.
   */
  private val project = ProjectManager.getInstance().loadAndOpenProject(Files.createTempDirectory("gitlab"))
  /**
   * Only the three script keys should get shell fragments. variables and image hold shell-like
   * text but must stay plain, and after_script uses flow syntax so the bracketed list form is
   * covered too.
   */
  private val ci = """
    variables:
      GREETING: echo hi
    build:
      before_script:
        - echo before
      script:
        - make all
      after_script: [echo after]
      image: echo no
  """.trimIndent()

  init {
    // The flag is a JVM-wide system property that is read on each lookup; it is set here so every
    // test starts with it on.
    System.setProperty("gitlab.ci.editor.support", "true")
  }

  private fun injected(name: String, text: String = ci): List<String> {
    val file = PsiFileFactory.getInstance(project).createFileFromText(name, YAMLLanguage.INSTANCE, text)
    // Each fragment is rendered as "language id: text", e.g. "Shell Script: make all", so one list
    // comparison covers both the language and the range.
    return InjectedLanguageManager.getInstance(project).getInjectedFragments(file).map { "${it.language.id}: ${it.text}" }
  }

  @Test
  fun `script lines get the shell language, and only in GitLab CI files with the setting and the flag on`() {
    // Fragments come in document order, one per sequence item, without the dash or the brackets.
    assertEquals(listOf("Shell Script: echo before", "Shell Script: make all", "Shell Script: echo after"), injected(".gitlab-ci.yml"))
    // The same text under another file name gets no fragments.
    assertEquals(emptyList<String>(), injected("other.yml"))

    GitLabCiLanguageInjectionSettings.getInstance(project).languageInjectionEnabled = false
    assertEquals(emptyList<String>(), injected(".gitlab-ci.yml"))
    GitLabCiLanguageInjectionSettings.getInstance(project).languageInjectionEnabled = true

    // The flag is restored in finally so that a failed assertion does not leave it off for later
    // tests in the JVM.
    System.setProperty("gitlab.ci.editor.support", "false")
    try {
      assertEquals(emptyList<String>(), injected(".gitlab-ci.yml"))
    }
    finally {
      System.setProperty("gitlab.ci.editor.support", "true")
    }
  }

  @Test
  fun `the action and the intention flip the setting and reparse`() {
    val file = PsiFileFactory.getInstance(project).createFileFromText(".gitlab-ci.yml", YAMLLanguage.INSTANCE, ci)
    val editor = EditorImpl(PsiDocumentManager.getInstance(project).getDocument(file), project)
    val settings = GitLabCiLanguageInjectionSettings.getInstance(project)
    val action = ActionManager.getInstance().getAction("GitLabCiSwitchLanguageInjectionAction")

    // The data context carries the project, the file and, only when asked for, the editor; a null
    // editor entry stands for no editor.
    fun event(withEditor: Boolean) = AnActionEvent(DataContext.of(mapOf(
      CommonDataKeys.PROJECT.name to project, CommonDataKeys.VIRTUAL_FILE.name to file.virtualFile,
      CommonDataKeys.EDITOR.name to if (withEditor) editor else null)), Presentation(), "test")

    assertFalse(event(false).also { action.update(it) }.presentation.isEnabled)
    val e = event(true)
    action.update(e)
    // With an editor the action is enabled and shown selected, because the setting is still on.
    assertTrue(e.presentation.isEnabled && e.presentation.isSelected)
    // Reading the counter first lets the check prove that the action asks for exactly one reparse.
    val reparses = FileContentUtil.REPARSE_COUNT.get()
    action.actionPerformed(e)
    assertFalse(settings.languageInjectionEnabled)
    assertEquals(reparses + 1, FileContentUtil.REPARSE_COUNT.get())

    // Found among the registered intentionAction beans by its type, so it is the same instance the
    // IDE offers.
    val intention = ExtensionPointName<IntentionActionBean>("com.intellij.intentionAction").extensionList
      .map { it.instance }.single { it is GitLabCiSwitchShellLanguageInjectionIntention }
    // With the caret inside a script item, the intention is offered even though the setting was
    // just turned off, and invoking it turns the setting back on.
    editor.caretModel.moveToOffset(ci.indexOf("make all"))
    assertTrue(intention.isAvailable(project, editor, file))
    intention.invoke(project, editor, file)
    assertTrue(settings.languageInjectionEnabled)
    // Text under image is not a script entry, so the intention is not offered there.
    editor.caretModel.moveToOffset(ci.indexOf("echo no"))
    assertFalse(intention.isAvailable(project, editor, file))
  }
}
