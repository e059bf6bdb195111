package com.jetbrains.clones

import com.intellij.codeInspection.LocalInspectionTool
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.codeInspection.options.OptPane
import com.intellij.codeInspection.options.OptionController
import com.intellij.psi.PsiElementVisitor
import com.intellij.psi.PsiFile
import com.jetbrains.clones.configuration.DuplicateInspectionState
import com.jetbrains.clones.configuration.DuplicatesBundle
import com.jetbrains.clones.core.DuplicateAnalyzer
import com.jetbrains.clones.languagescope.DuplicateScopeExtension
import org.jdom.Element

/**
 * Reports each fragment of a file that has duplicates, once per file, with the scope's quick
 * fixes. The settings live in [state], which the hide fix changes through the profile.
 */
class DuplicateInspection : LocalInspectionTool() {
  val state: DuplicateInspectionState = DuplicateInspectionState()

  /**
   * The short name is the id that inspection profiles store this inspection's settings under.
   */
  override fun getShortName(): String = "DuplicatedCode"

  override fun readSettings(node: Element) {
    state.read(node)
  }

  override fun writeSettings(node: Element) {
    state.write(node)
  }

  /** Each registered scope's options, their ids under the scope's language name. */
  override fun getOptionsPane(): OptPane =
    OptPane(configuredScopes().flatMap { (scope, _) -> scope.createOptions().components.map { it.prefix(scope.languageName) } })

  /** Binds each scope's options, under the ids of [getOptionsPane], to that scope's configuration in [state]. */
  override fun getOptionController(): OptionController =
    configuredScopes().fold(OptionController.empty()) { controller, (scope, configuration) ->
      controller.onPrefix(scope.languageName, scope.createOptionController(configuration))
    }

  private fun configuredScopes() =
    DuplicateScopeExtension.findAllUniqueDuplicateScopes().mapNotNull { scope -> state.findConfiguration(scope)?.let { scope to it } }

  override fun buildVisitor(holder: ProblemsHolder, isOnTheFly: Boolean): PsiElementVisitor = object : PsiElementVisitor() {
    override fun visitFile(file: PsiFile) {
      // Without a virtual file there is no file type to pick a scope by, so nothing is reported.
      val virtualFile = file.virtualFile ?: return
      val scope = DuplicateScopeExtension.findDuplicateScope(virtualFile.fileType) ?: return
      // When indexing is turned off for the scope, no duplicates are reported for the file.
      if (!scope.indexConfiguration.isEnabled) return
      val configuration = state.findConfiguration(scope) ?: return
      // Every problem is registered on the whole file but highlights only clone.main.range within
      // it.
      for (found in DuplicateAnalyzer(scope).findClones(file, configuration, state.globalSettings)) {
        // A null result leaves that duplicate out of the report.
        val clone = scope.processDuplicate(holder.project, found) ?: continue
        val lines = clone.main.lines
        holder.registerProblem(file, DuplicatesBundle.message("duplicate.inspection.problem", lines.last - lines.first + 1),
                               ProblemHighlightType.GENERIC_ERROR_OR_WARNING, clone.main.range,
                               *scope.createQuickFixes(holder.project, clone).toTypedArray())
      }
    }
  }
}
