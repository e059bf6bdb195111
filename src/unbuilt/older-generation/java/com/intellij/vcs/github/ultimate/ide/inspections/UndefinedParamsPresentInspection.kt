/*
 * Flags each key in a workflow step's parameter mapping that is not among the inputs found for the
 * action the step references, and offers to delete it or reload the action. The visitor checks
 * every sequence item that resolves to an action reference. The quick fix later finds the same
 * step again from the flagged element and removes the key by name.
 */
package com.intellij.vcs.github.ultimate.ide.inspections

import com.intellij.codeInsight.intention.IntentionManager
import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiElementVisitor
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.vcs.github.ultimate.i18n.GithubUltimateBundle
import com.intellij.vcs.github.ultimate.ide.intentions.ReloadActionIntention
import org.jetbrains.yaml.psi.YAMLKeyValue
import org.jetbrains.yaml.psi.YAMLMapping
import org.jetbrains.yaml.psi.YAMLSequenceItem
import org.jetbrains.yaml.psi.YamlPsiElementVisitor

/**
 * Inspection, checking whether undefined params were used in steps with certain action `uses`.
 */
class UndefinedParamsPresentInspection : BaseGitHubActionInspection() {

  override fun buildVisitor(holder: ProblemsHolder, isOnTheFly: Boolean): PsiElementVisitor =
    object : YamlPsiElementVisitor() {

      override fun visitSequenceItem(sequenceItem: YAMLSequenceItem) {
        val actionReference = sequenceItem.findActionReference() ?: return
        // Only the map's keys are used as the set of allowed names, so if it is empty, every
        // parameter of the step is flagged.
        val definedActionInputs = holder.project.getActionInputs(actionReference).keys

        val actionParams = sequenceItem.getStepParams() ?: return

        // Only direct key-value children are compared; a step whose parameter value is null yields
        // no problems.
        val undefinedParams = actionParams.value?.let {
          PsiTreeUtil.getChildrenOfTypeAsList(it, YAMLKeyValue::class.java)
            .filter { param -> param.keyText !in definedActionInputs }
        } ?: emptyList()

        for (undefinedParam in undefinedParams) {
          // Each undefined key gets its own problem, offering both the removal fix and the reload
          // intention.
          holder.registerProblem(
            undefinedParam,
            GithubUltimateBundle.message("github.action.inspection.message.undefined.parameter", undefinedParam.keyText),
            RemoveUndefinedParameterQuickFix(undefinedParam.keyText),
            IntentionManager.getInstance().convertToFix(ReloadActionIntention())
          )
        }
      }

    }

  /**
   * Keeps only the key name, so applyFix looks the key up again in the current tree.
   */
  class RemoveUndefinedParameterQuickFix(private val paramNameToRemove: String) : LocalQuickFix {
    override fun getFamilyName(): String = GithubUltimateBundle.message("github.action.intention.family.name.remove.undefined.parameter")

    override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
      val stepYamlItemSequence = PsiTreeUtil.getParentOfType(descriptor.psiElement, YAMLSequenceItem::class.java) ?: return
      val actionParams = stepYamlItemSequence.getStepParams() ?: return
      // Does nothing unless the parameter value is a mapping.
      val inputsBlock = actionParams.value as? YAMLMapping ?: return

      // If the key is already gone, nothing is deleted and the document is not committed.
      inputsBlock.getKeyValueByKey(paramNameToRemove)?.let {
        inputsBlock.deleteKeyValue(it)

        PsiDocumentManager.getInstance(project).commitDocument(stepYamlItemSequence.containingFile.fileDocument)
      }
    }
  }

}
