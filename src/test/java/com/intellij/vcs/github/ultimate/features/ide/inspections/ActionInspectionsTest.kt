/*
 * Runs the three GitHub action inspections on a workflow written into an ActionsFixture project
 * and checks their messages, their fixes and when they stay silent. problems runs each tool once,
 * waits for the fixture to go idle, then runs the tools again on a freshly looked-up file, because
 * the first run can start loads whose results the second run reports. The first test applies fixes
 * one at a time, re-running the inspections before each, and then compares the whole document. The
 * second test checks the file-location rule and the system property that turns the support off.
 */
package com.intellij.vcs.github.ultimate.features.ide.inspections

import com.intellij.codeInspection.InspectionEngine
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.intellij.vcs.github.ultimate.features.ActionsFixture
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

class ActionInspectionsTest {
  @TempDir
  lateinit var tmp: Path

  private val workflow = """
    on: push
    jobs:
      build:
        runs-on: ubuntu-latest
        steps:
          - uses: ./.github/actions/hello
            with:
              greeting: yo
              extra: 1
          - uses: actions/checkout@v4
          - uses: someone/missing@v1
  """

  private fun ActionsFixture.psi(relative: String): PsiFile =
    PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(projectDir.resolve(relative))!!)!!

  /** The problems of the three action inspections, after the loads their first run starts. */
  private fun ActionsFixture.problems(file: PsiFile): List<ProblemDescriptor> {
    // The assertion fails if an inspection of this kind is added or removed, which keeps the
    // expected sets below complete.
    val tools = InspectionEngine.toolsFor(file.language).filterIsInstance<BaseGitHubActionInspection>()
    assertEquals(3, tools.size)
    tools.forEach { InspectionEngine.inspect(it, file) }
    awaitIdle()
    // The file is looked up again by the part of its path after /project/, so the second run sees
    // the PSI as it stands after the loads.
    return tools.flatMap { InspectionEngine.inspect(it, psi(file.virtualFile.path.substringAfter("/project/"))) }
  }

  /**
   * Renders each problem as a one-based line and its message; the set ignores order and merges
   * duplicates.
   */
  private fun List<ProblemDescriptor>.lines() = map { "${it.lineNumber + 1}: ${it.descriptionTemplate}" }.toSet()

  @Test
  fun `unresolved uses, missing required inputs and undefined inputs are reported and fixed`() = ActionsFixture(tmp).use { f ->
    f.write(f.projectDir, ".github/workflows/ci.yml", workflow)
    f.open()
    val ci = ".github/workflows/ci.yml"
    val problems = f.problems(f.psi(ci))
    assertEquals(setOf("11: Unresolved action reference someone/missing@v1",
                       "6: Required inputs name of action ./.github/actions/hello are missing",
                       "10: Required inputs token of action actions/checkout@v4 are missing",
                       "9: Input 'extra' is not defined by the action"), problems.lines())
    // Every problem, the unresolved reference included, offers the Reload action fix.
    assertTrue(problems.all { p -> p.fixes!!.any { it.familyName == "Reload action" } })

    // Runs the inspections anew before each fix, because each applied fix edits the document and
    // older descriptors would describe the text as it was before.
    fun fix(messageStart: String, family: String) {
      val problem = f.problems(f.psi(ci)).single { it.descriptionTemplate.startsWith(messageStart) }
      problem.fixes!!.single { it.familyName == family }.applyFix(f.project, problem)
    }
    fun text() = PsiDocumentManager.getInstance(f.project).getDocument(f.psi(ci))!!.text
    fix("Input 'extra'", "Remove the undefined input")
    fix("Required inputs name", "Add the missing required inputs")
    fix("Required inputs token", "Add the missing required inputs")
    assertEquals("""
      on: push
      jobs:
        build:
          runs-on: ubuntu-latest
          steps:
            - uses: ./.github/actions/hello
              with:
                greeting: yo
                name: ''
            - uses: actions/checkout@v4
              with:
                token: ''
            - uses: someone/missing@v1
    """.trimIndent() + "\n", text())
    assertEquals(setOf("13: Unresolved action reference someone/missing@v1"), f.problems(f.psi(ci)).lines())
  }

  @Test
  fun `nothing is reported outside workflow files or with the support off`() = ActionsFixture(tmp).use { f ->
    f.write(f.projectDir, "other/ci.yml", workflow)
    f.write(f.projectDir, ".github/workflows/ci.yml", workflow)
    f.open()
    // The same text outside .github/workflows gets no problems.
    assertEquals(emptySet<String>(), f.problems(f.psi("other/ci.yml")).lines())
    // The property is cleared in finally, so later tests see the support on again.
    System.setProperty("github.actions.support.enabled", "false")
    try {
      assertEquals(emptySet<String>(), f.problems(f.psi(".github/workflows/ci.yml")).lines())
    }
    finally {
      System.clearProperty("github.actions.support.enabled")
    }
  }
}
