/*
 * Exercises job and stage symbols in GitLab CI files built from text: declarations, reference
 * resolution, completion, usage search, rename and three inspections. One project is opened for
 * the whole class with the gitlab.ci.editor.support property set to true, and the test that turns
 * the property off sets it back to true. Helpers locate a scalar by the n-th occurrence of a
 * marker and ask the platform's symbol services about it, so every expectation is tied to where a
 * name appears in the text. Completion lists are compared in order: declared names first, then the
 * predefined stages.
 */
package com.intellij.vcs.gitlab.ultimate.features.codeInsight

import com.intellij.codeInsight.completion.CompletionRunner
import com.intellij.codeInspection.InspectionEngine
import com.intellij.find.usages.api.PsiUsage
import com.intellij.find.usages.impl.UsageSearch
import com.intellij.model.Symbol
import com.intellij.model.psi.PsiCompletableReference
import com.intellij.model.psi.PsiSymbolReference
import com.intellij.model.psi.PsiSymbolReferenceService
import com.intellij.model.psi.impl.PsiSymbolDeclarations
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiFileFactory
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.refactoring.rename.impl.RenameEngine
import com.intellij.vcs.gitlab.ultimate.features.codeInsight.job.GitLabCiDuplicatedJobUsageInspection
import com.intellij.vcs.gitlab.ultimate.features.codeInsight.job.GitLabCiJobSymbol
import com.intellij.vcs.gitlab.ultimate.features.codeInsight.job.GitLabCiUndefinedJobInspection
import com.intellij.vcs.gitlab.ultimate.features.codeInsight.stage.GitLabCiStageSymbol
import com.intellij.vcs.gitlab.ultimate.features.codeInsight.stage.GitLabCiUndefinedStageInspection
import org.jetbrains.yaml.YAMLLanguage
import org.jetbrains.yaml.psi.YAMLScalar
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

/** Job and stage symbols of a `.gitlab-ci.yml` made from text, through the providers, searchers and inspections of the descriptor. */
class GitLabCiJobAndStageSymbolsTest {
  companion object {
    /**
     * Shared by every test; openProject opens it once before any test runs.
     */
    private lateinit var project: Project

    @BeforeAll
    @JvmStatic
    fun openProject(@TempDir dir: Path) {
      // Set before the project opens and left on for the whole class.
      System.setProperty("gitlab.ci.editor.support", "true")
      project = ProjectManager.getInstance().loadAndOpenProject(dir)
    }

    /**
     * compile appears three times: as a job key, in unit's needs list and as job: in pack's needs.
     * build appears twice, in stages and as compile's stage.
     */
    private val CI = """
      stages: [build, test]
      compile:
        stage: build
        script: make
      unit:
        stage: test
        needs:
          - compile
      pack:
        needs:
          - job: compile
      """.trimIndent()
  }

  private fun ciFile(text: String, name: String = ".gitlab-ci.yml"): PsiFile =
    PsiFileFactory.getInstance(project).createFileFromText(name, YAMLLanguage.INSTANCE, text)

  /** The references of the scalar at the n-th (0-based) occurrence of the marker. */
  private fun PsiFile.refsAt(marker: String, n: Int = 0): List<PsiSymbolReference> {
    // Starting from -1, each indexOf searches after the previous hit, so n = 1 finds the second
    // occurrence; in CI that is the compile in unit's needs.
    var offset = -1
    repeat(n + 1) { offset = text.indexOf(marker, offset + 1) }
    // The element at the offset is a leaf, so the references are taken from the enclosing scalar.
    val scalar = PsiTreeUtil.getParentOfType(findElementAt(offset), YAMLScalar::class.java)!!
    return PsiSymbolReferenceService.getService().getReferences(scalar).toList()
  }

  /**
   * Uses the first occurrence of the marker and returns the symbols declared around that offset.
   */
  private fun PsiFile.declaredAt(marker: String): List<Symbol> =
    PsiSymbolDeclarations.allDeclarationsAround(this, text.indexOf(marker)).map { it.symbol }

  private fun completions(ref: PsiSymbolReference) = (ref as PsiCompletableReference).completionVariants.map { it.lookupString }

  /**
   * Renders each usage as text@offset:declaration, sorted by start offset, so a declaration shows
   * as true and a reference as false.
   */
  private fun usages(file: PsiFile, symbol: Any) =
    UsageSearch.search(project, symbol as com.intellij.find.usages.api.SearchTarget).map { it as PsiUsage }
      .sortedBy { it.range.startOffset }.map { "${it.range.substring(file.text)}@${it.range.startOffset}:${it.declaration}" }

  /**
   * Returns the document's text after the rename, for comparison with the expected file.
   */
  private fun renamed(file: PsiFile, symbol: Any, newName: String): String {
    RenameEngine.rename(project, symbol as com.intellij.refactoring.rename.api.RenameTarget, newName)
    return PsiDocumentManager.getInstance(project).getDocument(file)!!.text
  }

  @Test
  fun jobsDeclareResolveCompleteAndAreFoundAndRenamed() {
    val file = ciFile(CI)
    val compile = file.declaredAt("compile:").single() as GitLabCiJobSymbol
    assertEquals(listOf(compile), file.refsAt("compile", 1).single().resolveReference().toList())
    assertEquals(listOf(compile), file.refsAt("compile", 2).single().resolveReference().toList())
    // Jobs are offered in declaration order; the stages key is not treated as a job.
    assertEquals(listOf("compile", "unit", "pack"), completions(file.refsAt("compile", 1).single()))

    // Each search starts after the previous hit, matching the three occurrences of compile in
    // order.
    val c1 = CI.indexOf("compile"); val c2 = CI.indexOf("compile", c1 + 1); val c3 = CI.indexOf("compile", c2 + 1)
    assertEquals(listOf("compile@$c1:true", "compile@$c2:false", "compile@$c3:false"), usages(file, compile))
    // Every occurrence of compile is a job name, so a plain text replace gives the expected
    // result.
    assertEquals(CI.replace("compile", "build-all"), renamed(file, compile, "build-all"))
  }

  @Test
  fun stagesDeclareResolveCompleteAndAreFoundAndRenamed() {
    val file = ciFile(CI)
    // The comma marks the build inside the stages list, which is its declaration.
    val build = file.declaredAt("build,").single() as GitLabCiStageSymbol
    assertEquals(listOf(build), file.refsAt("build", 1).single().resolveReference().toList())
    // Listed stages come first, then the predefined .pre and .post.
    assertEquals(listOf("build", "test", ".pre", ".post"), completions(file.refsAt("build", 1).single()))

    val b1 = CI.indexOf("build"); val b2 = CI.indexOf("build", b1 + 1)
    assertEquals(listOf("build@$b1:true", "build@$b2:false"), usages(file, build))
    assertEquals(CI.replace("build", "assemble"), renamed(file, build, "assemble"))
  }

  @Test
  fun hostCompletionOffersJobsAtNeedsAndStagesAtStage() {
    // The empty values after image:, stage:, the needs item and job: are the completion positions.
    val file = ciFile("stages: [build, test]\ncompile:\n  image: \nunit:\n  stage: \n  needs:\n    - \npack:\n  needs:\n    - job: \n")
    // Completion runs at the end of the marker's first occurrence.
    fun variants(marker: String) = CompletionRunner.collectVariants(file, file.text.indexOf(marker) + marker.length).map { it.lookupString }
    assertEquals(listOf("compile", "unit", "pack"), variants("- "))
    assertEquals(listOf("compile", "unit", "pack"), variants("job: "))
    assertEquals(listOf("build", "test", ".pre", ".post"), variants("stage: "))
    // image is neither a needs entry nor a stage, so nothing is offered.
    assertEquals(emptyList<String>(), variants("image: "))
  }

  @Test
  fun stageReferencesFallBackToPredefinedAndDefaultStages() {
    val listed = ciFile("stages: [build]\na:\n  stage: .pre\nb:\n  stage: deploy\n")
    // .pre resolves even though only build is listed.
    assertEquals(listOf(".pre"), listed.refsAt(".pre").single().resolveReference().map { (it as GitLabCiStageSymbol).name })
    // With a stages list present, an unlisted stage such as deploy does not resolve.
    assertTrue(listed.refsAt("deploy").single().resolveReference().isEmpty())

    // Without a stages list the default stages apply, so deploy resolves and completion offers
    // build, test, deploy, .pre and .post.
    val unlisted = ciFile("a:\n  stage: deploy\n")
    assertEquals(listOf("deploy"), unlisted.refsAt("deploy").single().resolveReference().map { (it as GitLabCiStageSymbol).name })
    assertEquals(listOf("build", "test", "deploy", ".pre", ".post"), completions(unlisted.refsAt("deploy").single()))

    // quoted stages are offered as their values
    val quoted = ciFile("stages: ['build', \".pre\"]\na:\n  stage: build\n")
    // n = 1 skips the quoted build in the list and takes the one under a.
    assertEquals(listOf("build", ".pre", ".post"), completions(quoted.refsAt("build", 1).single()))
  }

  @Test
  fun noSymbolsOutsideGitLabCiFilesOrWithTheFlagOff() {
    // Under another file name the same text has no references.
    assertTrue(ciFile(CI, "other.yml").refsAt("compile", 1).isEmpty())
    System.setProperty("gitlab.ci.editor.support", "false")
    try {
      val file = ciFile(CI)
      assertTrue(file.refsAt("compile", 1).isEmpty())
      assertTrue(file.declaredAt("compile:").isEmpty())
    }
    finally {
      // Set back to true rather than cleared, because the other tests on the shared project expect
      // the support on.
      System.setProperty("gitlab.ci.editor.support", "true")
    }
  }

  /**
   * Picks the single YAML inspection tool of type T and renders its problems as one-based line and
   * message.
   */
  private inline fun <reified T> problems(text: String, name: String = ".gitlab-ci.yml"): List<String> {
    val file = ciFile(text, name)
    val tool = InspectionEngine.toolsFor(YAMLLanguage.INSTANCE).single { it is T }
    return InspectionEngine.inspect(tool, file).map { "${it.lineNumber + 1}: ${it.descriptionTemplate}" }
  }

  @Test
  fun inspectionsReportFaultsAndStayQuietOnCorrectFiles() {
    val faulty = """
      stages: [build]
      compile:
        stage: publish
      unit:
        stage: build
        needs: [compile, compile, packaging]
      lint:
        stage: test
        needs:
          - job: nothing
      """.trimIndent()
    assertEquals(listOf("6: Undefined job 'packaging'", "10: Undefined job 'nothing'"), problems<GitLabCiUndefinedJobInspection>(faulty))
    assertEquals(listOf("6: Job 'compile' is listed more than once in needs", "6: Job 'compile' is listed more than once in needs"),
                 problems<GitLabCiDuplicatedJobUsageInspection>(faulty))
    // With a stages list given, test is undefined even though it is a default stage; publish is
    // undefined as well.
    assertEquals(listOf("3: Undefined stage 'publish'", "8: Undefined stage 'test'"), problems<GitLabCiUndefinedStageInspection>(faulty))

    assertEquals(emptyList<String>(), problems<GitLabCiUndefinedJobInspection>(CI) + problems<GitLabCiDuplicatedJobUsageInspection>(CI) +
                                      problems<GitLabCiUndefinedStageInspection>(CI))
    // default stages count when no `stages:` list is given; other YAML files are not inspected
    assertEquals(emptyList<String>(), problems<GitLabCiUndefinedStageInspection>("a:\n  stage: deploy\n"))
    // A file not named .gitlab-ci.yml is not inspected, however faulty its text.
    assertEquals(emptyList<String>(), problems<GitLabCiUndefinedJobInspection>(faulty, "other.yml"))
  }
}
