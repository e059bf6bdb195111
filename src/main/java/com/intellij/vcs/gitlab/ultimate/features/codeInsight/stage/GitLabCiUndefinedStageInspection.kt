/*
 * Reports stage names in GitLab CI jobs that resolve to no known stage. The visitor matches
 * key-values against the job-stage pattern and checks either a scalar value or each scalar item of
 * a sequence. For each name it takes the stage reference, resolves it, and registers an error when
 * nothing resolves or when the symbol is neither predefined, declared nor an implicit default.
 * Unexpected counts of references or symbols are logged, but the first one is still used.
 */
package com.intellij.vcs.gitlab.ultimate.features.codeInsight.stage

import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.model.psi.PsiSymbolReferenceService
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.progress.ProgressIndicatorProvider
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiElementVisitor
import com.intellij.vcs.gitlab.ultimate.features.codeInsight.GitLabCiInspectionBase
import com.intellij.vcs.gitlab.ultimate.features.codeInsight.GitLabCiMetadataPatterns
import com.intellij.vcs.gitlab.ultimate.features.i18n.GitlabUltimateBundle
import org.jetbrains.yaml.psi.YAMLKeyValue
import org.jetbrains.yaml.psi.YAMLScalar
import org.jetbrains.yaml.psi.YAMLSequence
import org.jetbrains.yaml.psi.YamlPsiElementVisitor

internal class GitLabCiUndefinedStageInspection : GitLabCiInspectionBase() {
  override fun buildVisitor(holder: ProblemsHolder, isOnTheFly: Boolean): PsiElementVisitor = object : YamlPsiElementVisitor() {
    override fun visitKeyValue(keyValue: YAMLKeyValue) {
      // Key-values that don't match go on to the base visitor, while a matching one is handled
      // here without calling super.
      if (!GitLabCiMetadataPatterns.JOB_STAGE_PSI_PATTERN.accepts(keyValue)) return super.visitKeyValue(keyValue)
      val stageOrStages = keyValue.value
      when (stageOrStages) {
        is YAMLScalar -> checkStage(stageOrStages, holder)
        is YAMLSequence -> {
          for (item in stageOrStages.items) {
            val stage = item.value
            // Items that are not scalars are skipped, and cancellation is checked after every item
            // so that a long list can be interrupted.
            if (stage is YAMLScalar) checkStage(stage, holder)
            ProgressIndicatorProvider.checkCanceled()
          }
        }
      }
    }

    private fun checkStage(item: YAMLScalar, problemsHolder: ProblemsHolder) {
      val refs = PsiSymbolReferenceService.getService().getReferences(item).filterIsInstance<GitLabCiStagePsiSymbolReference>()
      if (refs.size > 1) LOG.error("multiple references found: count=${refs.size}")
      // A scalar with no stage reference has nothing to check, so no problem is reported.
      val ref = refs.firstOrNull() ?: return
      val stageSymbols = ref.resolveReference()
      if (stageSymbols.isEmpty()) return registerProblem(item, problemsHolder)
      if (stageSymbols.size > 1) LOG.error("reference resolved to several symbols: count=${stageSymbols.size}")
      // A name in DEFAULT_STAGES counts as defined only while the document has no stages mapping.
      // Once such a mapping exists, the name must be predefined or declared.
      val stageSymbol = stageSymbols.first()
      // Undefined: not predefined, not declared, and not an implicit default stage
      if (stageSymbol.name !in PREDEFINED_STAGES
          && stageSymbol.findDeclarationPsiElement() == null
          && (isStagesMappingPresentedInDocument(stageSymbol.containingDocument) || stageSymbol.name !in DEFAULT_STAGES)) {
        registerProblem(item, problemsHolder)
      }
    }

    private fun registerProblem(item: YAMLScalar, problemsHolder: ProblemsHolder) {
      problemsHolder.registerProblem(item,
                                     GitlabUltimateBundle.message("gitlab.ci.inspections.undefined.stage.inspection.message", item.textValue),
                                     ProblemHighlightType.ERROR)
    }
  }
}

/**
 * This logger is top-level and internal, so it is visible across the module.
 */
internal val LOG: Logger = logger<GitLabCiUndefinedStageInspection>()
