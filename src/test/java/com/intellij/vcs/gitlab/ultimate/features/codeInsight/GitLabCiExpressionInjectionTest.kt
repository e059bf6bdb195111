/*
 * Checks that the GitLab CI expression language is injected into the if values of rules, and only
 * when the file is named .gitlab-ci.yml and the gitlab.ci.editor.support property is on. injected
 * builds a YAML file from the same text under a given name and lists its injected fragments as
 * language id and text.
 */
package com.intellij.vcs.gitlab.ultimate.features.codeInsight

import com.intellij.lang.injection.InjectedLanguageManager
import com.intellij.openapi.project.ProjectManager
import com.intellij.psi.PsiFileFactory
import com.intellij.vcs.gitlab.ultimate.features.expressionLang.psi.GitLabCiExpressionFile
import org.jetbrains.yaml.YAMLLanguage
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.nio.file.Files

class GitLabCiExpressionInjectionTest {
  /**
   * JUnit makes a new instance per test, so each test gets its own project in a fresh temporary
   * folder.
   */
  private val project = ProjectManager.getInstance().loadAndOpenProject(Files.createTempDirectory("gitlab"))
  /**
   * The quoted dollar template yields a literal dollar sign; the job-level if is not inside rules,
   * so it must get no injection.
   */
  private val ci = """
    workflow:
      rules:
        - if: ${'$'}CI_PIPELINE_SOURCE == "push"
    build:
      if: not a rule
      rules:
        - if: '${'$'}CI_COMMIT_BRANCH == "main"'
          when: always
  """.trimIndent()

  private fun injected(name: String): List<String> {
    val file = PsiFileFactory.getInstance(project).createFileFromText(name, YAMLLanguage.INSTANCE, ci)
    return InjectedLanguageManager.getInstance(project).getInjectedFragments(file)
      .onEach { assertTrue(it.file() is GitLabCiExpressionFile) }.map { "${it.language.id}: ${it.text}" }
  }

  @Test
  fun `rules if values get the expression language, only in GitLab CI files with the flag on`() {
    System.setProperty("gitlab.ci.editor.support", "true")
    try {
      // The quoted value's fragment is its text without the quotes.
      assertEquals(listOf("GitLabCiExpressionLanguage: \$CI_PIPELINE_SOURCE == \"push\"",
                          "GitLabCiExpressionLanguage: \$CI_COMMIT_BRANCH == \"main\""), injected(".gitlab-ci.yml"))
      assertEquals(emptyList<String>(), injected("other.yml"))
    }
    finally {
      System.clearProperty("gitlab.ci.editor.support")
    }
    // With the property cleared, even a .gitlab-ci.yml gets no injection.
    assertEquals(emptyList<String>(), injected(".gitlab-ci.yml"))
  }
}
