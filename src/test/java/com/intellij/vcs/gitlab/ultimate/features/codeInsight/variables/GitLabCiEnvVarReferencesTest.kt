/*
 * Checks that $NAME variables inside the injected if: expression of a .gitlab-ci.yml resolve to
 * GitLabCiEnvVarSymbol, complete from the downloaded variable names and show their HTML
 * documentation. setUp serves the shared VARIABLES_DOCUMENT from a temporary file and clears the
 * service cache, so each test downloads afresh. tearDown first waits for any refresh still holding
 * the service lock, then clears the properties and the cache again.
 */
package com.intellij.vcs.gitlab.ultimate.features.codeInsight.variables

import com.intellij.codeInsight.completion.CompletionRunner
import com.intellij.lang.injection.InjectedLanguageManager
import com.intellij.model.psi.PsiCompletableReference
import com.intellij.model.psi.PsiSymbolReferenceService
import com.intellij.openapi.util.TextRange
import com.intellij.platform.backend.documentation.DocumentationResult
import com.intellij.psi.PsiFileFactory
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.vcs.gitlab.ultimate.features.expressionLang.ExpressionFixture
import com.intellij.vcs.gitlab.ultimate.features.expressionLang.psi.GitLabCiEnvironmentVariable
import kotlinx.coroutines.runBlocking
import org.jetbrains.yaml.YAMLLanguage
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test

class GitLabCiEnvVarReferencesTest {
  /**
   * One name the served document lists and one it does not.
   */
  private val text = "\$CI_COMMIT_BRANCH == \"main\" && \$UNKNOWN"
  /**
   * Lazy, so the file is created on first use inside a test, after setUp has run.
   */
  private val ci by lazy {
    PsiFileFactory.getInstance(ExpressionFixture.project).createFileFromText(".gitlab-ci.yml", YAMLLanguage.INSTANCE, "job:\n  rules:\n    - if: $text\n")
  }

  /** The variables of the injected `if:` fragment of a `.gitlab-ci.yml`. */
  private fun variables(): List<GitLabCiEnvironmentVariable> =
    PsiTreeUtil.findChildrenOfType(InjectedLanguageManager.getInstance(ExpressionFixture.project).getInjectedFragments(ci).single().file(),
                                   GitLabCiEnvironmentVariable::class.java).toList()

  /**
   * Documentation arrives asynchronously: runBlocking waits for the supplier, and a null result
   * means the name has no documentation.
   */
  private fun documentation(symbol: GitLabCiEnvVarSymbol): String? = runBlocking {
    val result = symbol.getDocumentationTarget().computeDocumentation() as DocumentationResult.AsyncDocumentation
    (result.supplier() as DocumentationResult.Documentation?)?.html
  }

  @BeforeEach
  fun setUp() {
    System.setProperty("gitlab.ci.editor.support", "true")
    serveVariablesDocument(VARIABLES_DOCUMENT)
    GitLabCiEnvVarsService.getInstance().clearCachedData()
  }

  @AfterEach
  fun tearDown() {
    awaitRefreshDone()
    System.clearProperty("gitlab.ci.editor.support")
    System.clearProperty("gitlab.ci.predefined.variables.external.source.link")
    GitLabCiEnvVarsService.getInstance().clearCachedData()
  }

  @Test
  fun `a variable refers to its symbol, completes the downloaded names and shows their documentation`() {
    // The two variables are destructured in text order, and each must carry exactly one
    // completable reference.
    val (branch, unknown) = variables().map { PsiSymbolReferenceService.getService().getReferences(it).single() as PsiCompletableReference }
    // The reference covers only the name, because the $ is a sibling token outside the
    // ENVIRONMENT_VARIABLE element, as the parser test dump shows.
    assertEquals(TextRange(0, "CI_COMMIT_BRANCH".length), branch.rangeInElement)
    val symbol = branch.resolveReference().single() as GitLabCiEnvVarSymbol
    assertEquals(GitLabCiEnvVarSymbol("CI_COMMIT_BRANCH"), symbol)
    // An unknown name still resolves, to a symbol of its own name; being absent from the document
    // only takes away its documentation.
    assertTrue(unknown.resolvesTo(GitLabCiEnvVarSymbol("UNKNOWN")))

    // the host's completion offers the downloaded names that start with the typed part
    assertEquals(listOf("CI_COMMIT_BRANCH", "CI_MERGE_REQUEST_IID"),
                 CompletionRunner.collectVariants(ci, ci.text.indexOf("\$CI_") + 4).map { it.lookupString })

    // The expected HTML is the service's entry for the name, as in GitLabCiEnvVarsServiceTest,
    // placed behind a definition block with the name in pre.
    val html = documentation(symbol)
    println("Documentation of CI_COMMIT_BRANCH: $html")
    assertEquals("<div class='definition'><pre>CI_COMMIT_BRANCH</pre></div>" +
                 "<p>The commit branch name. See branches.</p><p>Availability: <code>Pipeline</code></p>", html)
    assertEquals("CI_COMMIT_BRANCH", symbol.getDocumentationTarget().computePresentation().presentableText)
    // UNKNOWN has no entry in the document, so the result is null rather than an empty page.
    assertNull(documentation(GitLabCiEnvVarSymbol("UNKNOWN")))
  }

  @Test
  fun `no references outside GitLab CI files or with the editor support off, no documentation without data`() {
    // A standalone expression file, not injected into CI YAML, yields no references at all.
    val expressionFile = ExpressionFixture.file(text)
    assertTrue(PsiTreeUtil.findChildrenOfType(expressionFile, GitLabCiEnvironmentVariable::class.java)
                 .all { PsiSymbolReferenceService.getService().getReferences(it).isEmpty() })
    val injected = variables()
    // The flag is read when references are requested, so clearing it after the PSI exists is
    // enough to empty them.
    System.clearProperty("gitlab.ci.editor.support")
    assertTrue(injected.all { PsiSymbolReferenceService.getService().getReferences(it).isEmpty() })

    // With no URL there is nothing to download, so documentation stays null even for CI, a name
    // the served document lists.
    System.clearProperty("gitlab.ci.predefined.variables.external.source.link")
    assertNull(documentation(GitLabCiEnvVarSymbol("CI")))
  }
}
