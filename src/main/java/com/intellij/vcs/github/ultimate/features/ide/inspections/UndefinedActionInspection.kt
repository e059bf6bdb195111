/*
 * Flags a step or reusable-workflow reference whose metadata cannot be resolved, and offers to
 * reload the action data.
 */
package com.intellij.vcs.github.ultimate.features.ide.inspections

import com.intellij.codeInsight.intention.IntentionManager
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.psi.PsiElementVisitor
import com.intellij.util.Urls
import com.intellij.vcs.github.ultimate.features.i18n.GithubUltimateBundle
import com.intellij.vcs.github.ultimate.features.ide.intentions.ReloadActionIntention
import org.jetbrains.yaml.psi.YAMLKeyValue
import org.jetbrains.yaml.psi.YamlPsiElementVisitor

class UndefinedActionInspection : BaseGitHubActionInspection() {

  override fun buildVisitor(holder: ProblemsHolder, isOnTheFly: Boolean): PsiElementVisitor {
    return object : YamlPsiElementVisitor() {
      override fun visitKeyValue(keyValue: YAMLKeyValue) {
        if (!stepFileReferencePattern.accepts(keyValue) && !reusableWorkflowPattern.accepts(keyValue)) {
          // Other key-values are handed to the base visitor and are not reported.
          super.visitKeyValue(keyValue)
          return
        }

        val actionReference = keyValue.value ?: return
        if (Urls.parseEncoded(actionReference.text)?.scheme != null) return
        // A value without a slash is also skipped, so only owner/name style references reach the
        // metadata lookup.
        if (!actionReference.text.contains('/')) return
        if (actionReference.getActionMetadata() == null) {
          // The problem is placed on the value node rather than on the whole key-value.
          holder.registerProblem(actionReference, GithubUltimateBundle.message("inspection.message.unresolved.action.reference",
                                                                               actionReference.text),
                                 IntentionManager.getInstance().convertToFix(ReloadActionIntention()))
        }
      }
    }
  }
}
