/*
 * Flags each step parameter key that the referenced action does not declare as an input, and
 * offers a quick fix that deletes that key. The visitor works on key-value pairs: stepParamPattern
 * limits it to parameter keys, and the nearest enclosing sequence item supplies the action
 * reference. Names are compared exactly against the keys of the action's input map.
 */
package com.intellij.vcs.github.ultimate.ide.inspections

import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElementVisitor
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.vcs.github.ultimate.i18n.GithubUltimateBundle
import com.intellij.vcs.github.ultimate.ide.intentions.ReloadActionIntention
import org.jetbrains.yaml.psi.YAMLKeyValue
import org.jetbrains.yaml.psi.YAMLMapping
import org.jetbrains.yaml.psi.YAMLSequenceItem
import org.jetbrains.yaml.psi.YamlPsiElementVisitor

internal class UndefinedParamsPresentInspection : BaseGitHubActionInspection() {

  override fun buildVisitor(holder: ProblemsHolder, isOnTheFly: Boolean): PsiElementVisitor = object : YamlPsiElementVisitor() {

    override fun visitKeyValue(keyValue: YAMLKeyValue) {
      if (!stepParamPattern.accepts(keyValue)) return

      val paramName = keyValue.keyText
      // A strict search starts above the key itself and finds the step item that owns the
      // parameter block.
      val parentOfType = PsiTreeUtil.getParentOfType(keyValue, YAMLSequenceItem::class.java, true) ?: return

      val actionReference = parentOfType.findActionReference() ?: return
      // Only names are checked, so an input declared with null metadata still counts as defined;
      // an empty input map makes every parameter undefined.
      val definedActionInputs = getActionInputs(holder.project, actionReference).keys

      val isDefined = definedActionInputs.contains(paramName)
      if (!isDefined) {
        holder.registerProblem(
          keyValue,
          GithubUltimateBundle.message("github.action.inspection.message.undefined.parameter", paramName),
          RemoveUndefinedParameterQuickFix(paramName),
          ReloadActionIntention()
        )
      }
    }
  }

  class RemoveUndefinedParameterQuickFix(private val paramNameToRemove: String) : LocalQuickFix {
    override fun getFamilyName(): String = GithubUltimateBundle.message("github.action.intention.family.name.remove.undefined.parameter")

    override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
      // The parameter mapping is found again from the flagged element, and the key is removed by
      // name. Nothing happens if the value is not a mapping or the key is already gone.
      val stepYamlItemSequence = PsiTreeUtil.getParentOfType(descriptor.psiElement, YAMLSequenceItem::class.java) ?: return
      val actionParams = stepYamlItemSequence.getStepParams()?.value

      if (actionParams is YAMLMapping) {
        actionParams.getKeyValueByKey(paramNameToRemove)?.let { actionParams.deleteKeyValue(it) }
      }
    }
  }
}
