/*
 * Reports each step parameter whose name is not among the inputs declared by the step's action,
 * and offers to delete it or reload the action data. findActionReference climbs from the parameter
 * to the enclosing params block, then searches that block's siblings for the action reference.
 */
package com.intellij.vcs.github.ultimate.features.ide.inspections

import com.intellij.codeInsight.intention.IntentionManager
import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.codeInspection.util.IntentionFamilyName
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElementVisitor
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.childrenOfType
import com.intellij.psi.util.parentsOfType
import com.intellij.vcs.github.ultimate.features.i18n.GithubUltimateBundle
import com.intellij.vcs.github.ultimate.features.ide.intentions.ReloadActionIntention
import org.jetbrains.yaml.psi.YAMLKeyValue
import org.jetbrains.yaml.psi.YAMLMapping
import org.jetbrains.yaml.psi.YamlPsiElementVisitor

class UndefinedParamsPresentInspection : BaseGitHubActionInspection() {
  override fun buildVisitor(holder: ProblemsHolder, isOnTheFly: Boolean): PsiElementVisitor {
    return object : YamlPsiElementVisitor() {
      override fun visitKeyValue(keyValue: YAMLKeyValue) {
        if (!stepParamPattern.accepts(keyValue)) {
          return
        }
        val paramName = keyValue.keyText

        // A parameter with no resolvable reference is not reported, since there is nothing to
        // compare it against.
        val actionReference = findActionReference(keyValue) ?: return
        // Only the keys are checked, so an input listed with null metadata still counts as
        // defined.
        val definedActionInputs = actionReference.getActionInputs().keys
        val isDefined = definedActionInputs.contains(paramName)
        if (!isDefined) {
          holder.registerProblem(keyValue,
                                 GithubUltimateBundle.message("github.action.inspection.message.undefined.parameter", paramName),
                                 RemoveUndefinedParameterQuickFix(paramName),
                                 IntentionManager.getInstance().convertToFix(ReloadActionIntention()))
        }
      }
    }
  }

  private fun findActionReference(yamlKeyValue: YAMLKeyValue): YAMLKeyValue? {
    // withSelf lets the parameter itself match, and the nearest matching ancestor wins.
    val parentBlock = yamlKeyValue.parentsOfType<YAMLKeyValue>(withSelf = true).firstOrNull { stepParamsBlockPattern.accepts(it) }
    // Only direct key-value children of the block's parent are searched, and the first match is
    // used.
    return parentBlock?.parent?.childrenOfType<YAMLKeyValue>()?.firstOrNull { stepFileReferencePattern.accepts(it) }
  }


  class RemoveUndefinedParameterQuickFix(private val paramNameToRemove: String) : LocalQuickFix {
    override fun getFamilyName(): @IntentionFamilyName String {
      return GithubUltimateBundle.message("github.action.intention.family.name.remove.undefined.parameter")
    }

    override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
      // The nearest enclosing mapping of the reported key-value is the params mapping that holds
      // it.
      val actionParamsList = PsiTreeUtil.getParentOfType(descriptor.psiElement, YAMLMapping::class.java) ?: return

      // The key is looked up again by name, so if it has been removed since the problem was
      // reported, the file is left unchanged.
      val paramKV = actionParamsList.getKeyValueByKey(paramNameToRemove)
      if (paramKV != null) {
        actionParamsList.deleteKeyValue(paramKV)
      }
    }
  }
}
