/*
 * Flags job names that occur more than once in the sequence value of a key-value accepted by
 * JOB_NEEDS_PSI_PATTERN. The visitor walks the sequence twice through applyToAllNeededJobs. The
 * first pass fills a set of seen names and a set of repeated names. The second pass registers a
 * problem on every scalar whose text is in the repeated set, so every occurrence is highlighted,
 * the first one included. Plain scalar items and scalars inside mapping items count toward the
 * same names.
 */
package com.intellij.vcs.gitlab.ultimate.features.codeInsight.job

import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.openapi.progress.ProgressIndicatorProvider
import com.intellij.psi.PsiElementVisitor
import com.intellij.vcs.gitlab.ultimate.features.codeInsight.GitLabCiInspectionBase
import com.intellij.vcs.gitlab.ultimate.features.codeInsight.GitLabCiMetadataPatterns
import com.intellij.vcs.gitlab.ultimate.features.i18n.GitlabUltimateBundle
import org.jetbrains.yaml.psi.YAMLKeyValue
import org.jetbrains.yaml.psi.YAMLMapping
import org.jetbrains.yaml.psi.YAMLScalar
import org.jetbrains.yaml.psi.YAMLSequence
import org.jetbrains.yaml.psi.YamlPsiElementVisitor

internal class GitLabCiDuplicatedJobUsageInspection : GitLabCiInspectionBase() {
  override fun buildVisitor(holder: ProblemsHolder, isOnTheFly: Boolean): PsiElementVisitor {
    return object : YamlPsiElementVisitor() {
      override fun visitKeyValue(keyValue: YAMLKeyValue) {

        val isApplicable = GitLabCiMetadataPatterns.JOB_NEEDS_PSI_PATTERN.accepts(keyValue)
        if (!isApplicable) {
          return
        }

        // A value that is not a sequence, such as a single scalar, cannot hold duplicates and is
        // skipped.
        val jobsSequence = keyValue.value as? YAMLSequence ?: return

        val jobs = mutableSetOf<String>()
        val duplicatedJobs = mutableSetOf<String>()

        // Names are compared by textValue, so for needs [a, "a", b] the name a ends up in
        // duplicatedJobs.
        applyToAllNeededJobs(jobsSequence) { job ->
          val textValue = job.textValue
          if (jobs.contains(textValue)) {
            duplicatedJobs.add(textValue)
          }
          else {
            jobs.add(textValue)
          }
        }

        // When nothing repeats, this returns early and the second walk over the sequence is not
        // made.
        if (duplicatedJobs.isEmpty()) {
          return
        }

        // A second pass is needed because the first occurrence of a name was seen before the name
        // was known to repeat.
        applyToAllNeededJobs(jobsSequence) { job ->
          if (duplicatedJobs.contains(job.textValue)) {
            registerProblem(job, holder)
          }
        }
      }

      private fun applyToAllNeededJobs(jobsSequence: YAMLSequence,
                                       jobConsumer: (YAMLScalar) -> Unit) {
        // Items whose value is neither a scalar nor a mapping, such as nested sequences, are
        // ignored.
        for (item in jobsSequence.items) {
          val itemValue = item.value
          if (itemValue is YAMLScalar) {
            jobConsumer(itemValue)
          }
          else if (itemValue is YAMLMapping) {
            for (kv in itemValue.keyValues) {
              if (GitLabCiMetadataPatterns.JOB_NEEDS_JOB_PSI_PATTERN.accepts(kv)) {
                // A matching key whose value is not a scalar is skipped without abandoning the
                // rest of the mapping.
                val job = kv.value as? YAMLScalar ?: continue
                jobConsumer(job)
              }
            }
          }
          // Checking for cancellation once per item lets the platform abort the inspection of a
          // long list.
          ProgressIndicatorProvider.checkCanceled()
        }
      }

      /**
       * The message is filled with the scalar's textValue.
       */
      private fun registerProblem(item: YAMLScalar, problemsHolder: ProblemsHolder) {
        problemsHolder.registerProblem(
          item,
          GitlabUltimateBundle.message("gitlab.ci.inspections.duplicated.job.usage.inspection.message", item.textValue),
          ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
        )
      }
    }
  }

}
