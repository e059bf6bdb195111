/*
 * Reports an error on each job-name scalar under a key matched by the needs patterns when the name
 * doesn't resolve to a declared job. The visitor handles two key shapes from
 * GitLabCiMetadataPatterns: one whose value is a sequence of names, and one whose value is a
 * single scalar. Each scalar goes to checkJob, which asks the symbol reference service for its job
 * references and resolves the first one. checkJob calls registerProblem when resolution yields
 * nothing or when the resolved symbol has no declaring PSI element.
 */
package com.intellij.vcs.gitlab.ultimate.features.codeInsight.job

import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.model.psi.PsiSymbolReferenceService
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.progress.ProgressIndicatorProvider
import com.intellij.psi.PsiElementVisitor
import com.intellij.vcs.gitlab.ultimate.features.codeInsight.GitLabCiInspectionBase
import com.intellij.vcs.gitlab.ultimate.features.codeInsight.GitLabCiMetadataPatterns
import com.intellij.vcs.gitlab.ultimate.features.i18n.GitlabUltimateBundle
import org.jetbrains.yaml.psi.YAMLKeyValue
import org.jetbrains.yaml.psi.YAMLScalar
import org.jetbrains.yaml.psi.YAMLSequence
import org.jetbrains.yaml.psi.YamlPsiElementVisitor

private val LOG = logger<GitLabCiUndefinedJobInspection>()

internal class GitLabCiUndefinedJobInspection : GitLabCiInspectionBase() {

  override fun buildVisitor(holder: ProblemsHolder, isOnTheFly: Boolean): PsiElementVisitor {
    return object : YamlPsiElementVisitor() {
      override fun visitKeyValue(keyValue: YAMLKeyValue) {
        when {
          GitLabCiMetadataPatterns.JOB_NEEDS_PSI_PATTERN.accepts(keyValue) -> {
            // A value that isn't a sequence ends the visit, and sequence items that aren't
            // scalars, such as nested mappings, are skipped without a report.
            val seq = keyValue.value as? YAMLSequence ?: return
            for (item in seq.items) {
              val scalar = item.value as? YAMLScalar ?: continue
              checkJob(scalar, holder)
            }
            // Cancellation is checked once, after the whole list has been checked, not once per
            // item.
            ProgressIndicatorProvider.checkCanceled()
          }
          GitLabCiMetadataPatterns.JOB_NEEDS_JOB_PSI_PATTERN.accepts(keyValue) -> {
            val scalar = keyValue.value as? YAMLScalar ?: return
            checkJob(scalar, holder)
          }
        }
      }

      private fun checkJob(item: YAMLScalar, problemsHolder: ProblemsHolder) {
        val refs = PsiSymbolReferenceService.getService().getReferences(item).filterIsInstance<GitLabCiJobPsiSymbolReference>()
        // More than one job reference on a scalar is logged as an error, but checking goes on with
        // the first reference.
        if (refs.count() > 1) {
          LOG.error("multiple references found: count=${refs.count()}")
        }
        // A scalar that carries no job reference is left unreported.
        val ref = refs.firstOrNull() ?: return
        val symbols = ref.resolveReference()
        if (symbols.isEmpty()) {
          // there are no job with given name
          registerProblem(item, problemsHolder)
          return
        }

        // Several resolved symbols are logged as an error, and only the first one decides whether
        // a problem is reported.
        if (symbols.count() > 1) {
          LOG.error("reference resolved to several symbols: count=${symbols.count()}")
        }

        val symbol = symbols.first()
        val isDeclared = symbol.findDeclarationPsiElement() != null
        if (!isDeclared) {
          // the job resolved, but no declaring element was found
          registerProblem(item, problemsHolder)
        }
      }

      private fun registerProblem(item: YAMLScalar, problemsHolder: ProblemsHolder) {
        problemsHolder.registerProblem(item,
                                       GitlabUltimateBundle.message("gitlab.ci.inspections.undefined.job.inspection.message", item.textValue),
                                       ProblemHighlightType.ERROR)
      }
    }
  }
}
