/*
 * Opens a Kotlin project on a folder and resets the duplicate inspection and the Kotlin index
 * settings to fixed values, then rebuilds the hash index. A test then writes files and reads the
 * text of each range the inspection reports in one of them. Kt builds the source text those files
 * hold. close rebuilds the index again and disposes of the project, so the fixture runs in a use
 * block.
 */
package com.jetbrains.clones

import com.intellij.codeInspection.InspectionEngine
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.jetbrains.clones.configuration.DuplicateLanguageState
import com.jetbrains.clones.configuration.RestrictedDuplicateScope
import com.jetbrains.clones.index.HashFragmentIndex
import com.jetbrains.clones.languagescope.DuplicateScope
import com.jetbrains.clones.languagescope.DuplicateScopeExtension
import com.jetbrains.clones.languagescope.common.CommonDuplicateInspectionConfiguration
import org.jetbrains.kotlin.standin.KotlinLanguage
import java.nio.file.Files
import java.nio.file.Path

/** Kotlin source text: functions of one statement a line. */
object Kt {
  /** `name(arg)`, weighing 5 as a statement of a block. */
  fun call(name: String, arg: String = "1") = "$name($arg)"

  /** `fun name() {` the statements, one per line `}`. */
  fun fn(name: String, vararg statements: String) = "fun $name() {" + statements.joinToString("") { "\n  $it" } + "\n}"

  fun file(vararg functions: String) = functions.joinToString("\n\n")

  /**
   * A getter, so each use gets a new array; four calls weigh 20 by the note on call, which meets
   * the fixture's minimum size.
   */
  val body get() = arrayOf(call("foo"), call("bar"), call("baz"), call("qux"))
}

/** A project on a folder, with the registered inspection and the Kotlin scope set to their defaults (minimum size 20). */
class DuplicatesFixture(private val dir: Path) : AutoCloseable {
  val project: Project = ProjectManager.getInstance().loadAndOpenProject(dir)
  val scope: DuplicateScope = DuplicateScopeExtension.findDuplicateScope(KotlinLanguage.INSTANCE)!!
  val inspection = InspectionEngine.toolsFor(KotlinLanguage.INSTANCE).filterIsInstance<DuplicateInspection>().single()
  /**
   * Looked up again on every read, so writes through it reach the inspection's current state.
   */
  val configuration get() = inspection.state.findConfiguration(scope) as CommonDuplicateInspectionConfiguration
  val index get() = scope.indexConfiguration as DuplicateLanguageState

  /**
   * Sets each value the tests change, so a test starts from these values whatever an earlier one
   * left; the rebuild makes the index follow the new index settings.
   */
  init {
    configuration.minSize = 20
    configuration.subsequencesEnabled = true
    inspection.state.globalSettings.scope = RestrictedDuplicateScope.EVERYWHERE
    index.apply { isEnabled = true; windowSize = 15; anonymizeFunctions = false; anonymizeIdentifiers = true; anonymizeLiterals = false }
    HashFragmentIndex.requestRebuild()
  }

  fun write(path: String, text: String): PsiFile {
    val file = dir.resolve(path)
    Files.createDirectories(file.parent)
    Files.writeString(file, text)
    return psi(path)
  }

  /**
   * Either !! throws if the path has no virtual file or the file has no PSI.
   */
  fun psi(path: String): PsiFile = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(dir.resolve(path))!!)!!

  fun problems(path: String): List<ProblemDescriptor> = InspectionEngine.inspect(inspection, psi(path))

  /** The reported ranges' texts. */
  fun reported(path: String): List<String> = problems(path).map { it.textRangeInElement.substring(it.psiElement.text) }

  override fun close() {
    HashFragmentIndex.requestRebuild()
    ProjectManager.getInstance().closeAndDispose(project)
  }
}
