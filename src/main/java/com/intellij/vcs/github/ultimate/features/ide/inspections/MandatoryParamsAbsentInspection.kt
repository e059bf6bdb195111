/*
 * Reports a step whose action declares inputs that are required and have no default, but that the
 * step does not set, and offers to insert them. The visitor reads the declared inputs, gathers the
 * step's parameters through getParams, and compares them by name. AddMandatoryParametersFix then
 * edits the parent mapping of the reported key-value, so both the visitor and the fix expect that
 * parent to be the step mapping.
 */
package com.intellij.vcs.github.ultimate.features.ide.inspections

import com.intellij.codeInsight.intention.IntentionManager
import com.intellij.codeInsight.intention.FileModifier
import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.codeInspection.util.IntentionFamilyName
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElementVisitor
import com.intellij.vcs.github.ultimate.features.cache.metadata.GitHubActionMetadata
import com.intellij.vcs.github.ultimate.features.i18n.GithubUltimateBundle
import com.intellij.vcs.github.ultimate.features.ide.intentions.ReloadActionIntention
import org.jetbrains.yaml.YAMLElementGenerator
import org.jetbrains.yaml.psi.YAMLKeyValue
import org.jetbrains.yaml.psi.YAMLMapping
import org.jetbrains.yaml.psi.YamlPsiElementVisitor
import org.jetbrains.yaml.psi.YamlRecursivePsiElementVisitor

class MandatoryParamsAbsentInspection : BaseGitHubActionInspection() {

  override fun buildVisitor(holder: ProblemsHolder, isOnTheFly: Boolean): PsiElementVisitor {
    return object : YamlPsiElementVisitor() {
      override fun visitKeyValue(keyValue: YAMLKeyValue) {
        if (!stepFileReferencePattern.accepts(keyValue)) {
          return
        }

        val actionReference = keyValue
        val definedActionInputs = actionReference.getActionInputs()
        // Null entries are dropped, so an input without metadata never counts as required; for
        // example, inputs a (required, no default) and b (required, default "x") leave only a.
        val requiredInputs = definedActionInputs.filterValues { it != null && it.required && it.defaultValue == null }
        if (requiredInputs.isEmpty()) {
          return
        }

        val actionParamsList = mutableListOf<YAMLKeyValue>()
        getParams(actionReference, actionParamsList)

        val paramValues = actionParamsList
          .filter { it.key != null && it.value != null}.associate { it.keyText to it.valueText }
        val missedParams = requiredInputs.filterKeys { !paramValues.containsKey(it) }
        if (missedParams.isNotEmpty()) {
          // One problem per step lists every missing name, joined with commas, next to the
          // reference's value text; the reload intention is offered as a second fix.
          holder.registerProblem(actionReference,
                                 GithubUltimateBundle.message("github.action.inspection.message.required.parameter.for.action.missing",
                                                              missedParams.keys.joinToString(), actionReference.valueText),
                                 AddMandatoryParametersFix(missedParams),
                                 IntentionManager.getInstance().convertToFix(ReloadActionIntention()))
        }
      }
    }
  }

  // Collects the step parameters found under the parent of the action reference.
  private fun getParams(actionReference: YAMLKeyValue, actionParamsList: MutableList<YAMLKeyValue>) {
    // The search starts from the parent so that sibling keys of the reference are covered; a
    // matching key-value is collected without visiting its children, while any other key-value is
    // descended into.
    actionReference.parent.accept(object : YamlRecursivePsiElementVisitor() {
      override fun visitKeyValue(keyValue: YAMLKeyValue) {
        if (stepParamPattern.accepts(keyValue)) {
          actionParamsList.add(keyValue)
        }
        else super.visitKeyValue(keyValue)
      }
    })
  }

  /**
   * The annotation marks the captured map as safe to reuse when the fix runs against a preview
   * copy of the file.
   */
  class AddMandatoryParametersFix(@FileModifier.SafeFieldForPreview private val missedParams: Map<String, GitHubActionMetadata.Input?>)
    : LocalQuickFix {

    override fun getFamilyName(): @IntentionFamilyName String {
      return GithubUltimateBundle.message("github.action.intention.add.missing.action.params")
    }

    override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
      // The reported element is the action reference, so its parent should be the step mapping; if
      // it is not, nothing is changed.
      val actionParamsList = descriptor.psiElement.parent as? YAMLMapping ?: return

      val parentBlock = actionParamsList.keyValues.firstOrNull { stepParamsBlockPattern.accepts(it) }
      val yamlElementGenerator = YAMLElementGenerator.getInstance(project)
      // The else branch also runs when the params block key exists but has no value, and then a
      // fresh with entry is put into the step.
      if (parentBlock != null && parentBlock.value != null) {
        val withYamlItem = parentBlock.value as YAMLMapping
        missedParams.forEach { newParam ->
          val newParamYamlItem = yamlElementGenerator.createYamlKeyValue(newParam.key, "''")
          withYamlItem.putKeyValue(newParamYamlItem)
        }
      }
      else {
        val newParamsList = yamlElementGenerator.createYamlKeyValueWithSequence("with", missedParams.mapValues { "''" })
        actionParamsList.putKeyValue(newParamsList)
      }
    }
  }
}
