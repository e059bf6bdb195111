/*
 * Reports each workflow step whose action reference gets no metadata from the lookup. The problem
 * is registered on the reference value and comes with the option to reload the action.
 */
package com.intellij.vcs.github.ultimate.ide.inspections

import com.intellij.codeInspection.ProblemsHolder
import com.intellij.psi.PsiElementVisitor
import com.intellij.vcs.github.ultimate.i18n.GithubUltimateBundle
import com.intellij.vcs.github.ultimate.ide.intentions.ReloadActionIntention
import org.jetbrains.yaml.psi.YAMLSequenceItem
import org.jetbrains.yaml.psi.YamlPsiElementVisitor

class UndefinedActionInspection : BaseGitHubActionInspection() {

  override fun buildVisitor(holder: ProblemsHolder, isOnTheFly: Boolean): PsiElementVisitor = object : YamlPsiElementVisitor() {

    override fun visitSequenceItem(sequenceItem: YAMLSequenceItem) {
      // Uses the value node, so the highlight and the lookup key are the reference text alone;
      // steps with no reference or no value are skipped.
      val actionReference = sequenceItem.findActionReference()?.value ?: return
      val project = holder.project
      val metadata = getActionMetadata(project, actionReference.text)
      if (metadata == null) {
        holder.registerProblem(
          actionReference,
          GithubUltimateBundle.message("inspection.message.unresolved.action.reference", actionReference.text),
          ReloadActionIntention()
        )
      }
    }
  }
}
