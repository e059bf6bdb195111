/*
 * Flags workflow steps whose referenced action has required inputs without a default value that
 * the step does not set, and offers a quick fix that inserts them. For each sequence item with an
 * action reference, the visitor gets the action's inputs and collects the keys already present
 * under the step's parameters. It then registers one problem on the reference that names every
 * missing input. The fix runs later and starts from the flagged element. It either adds the
 * missing names to the existing parameter mapping or creates a new "with" key that holds all of
 * them.
 */
package com.intellij.vcs.github.ultimate.ide.inspections

import com.intellij.codeInsight.intention.FileModifier
import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElementVisitor
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.vcs.github.ultimate.cache.metadata.GitHubActionMetadata
import com.intellij.vcs.github.ultimate.i18n.GithubUltimateBundle
import com.intellij.vcs.github.ultimate.ide.intentions.ReloadActionIntention
import org.jetbrains.yaml.YAMLElementGenerator
import org.jetbrains.yaml.psi.YAMLKeyValue
import org.jetbrains.yaml.psi.YAMLMapping
import org.jetbrains.yaml.psi.YAMLSequenceItem
import org.jetbrains.yaml.psi.YamlPsiElementVisitor

class MandatoryParamsAbsentInspection : BaseGitHubActionInspection() {

  override fun buildVisitor(holder: ProblemsHolder, isOnTheFly: Boolean): PsiElementVisitor {
    return object : YamlPsiElementVisitor() {

      override fun visitSequenceItem(sequenceItem: YAMLSequenceItem) {
        val actionReference = sequenceItem.findActionReference() ?: return
        val project = holder.project
        val definedActionInputs = getActionInputs(project, actionReference)
        // Keeps only inputs with metadata that are required and have no default, e.g. {token:
        // required, no default; path: required, default "."; ref: null metadata} leaves just
        // token.
        val requiredInputs = definedActionInputs.filter { (_, input) -> input != null && input.required && input.defaultValue == null }

        // Action has no mandatory parameters
        if (requiredInputs.isEmpty()) {
          return
        }

        val actionParamsList = sequenceItem.getStepParams()
        // Keys with no value count as not set, so "token:" alone is still reported; with no
        // parameter block or an empty one, the map is empty and every required input is missing.
        val paramValues = actionParamsList?.value
          ?.let { PsiTreeUtil.getChildrenOfTypeAsList(it, YAMLKeyValue::class.java) }
          ?.filter { it.key != null && it.value != null }
          ?.associate { Pair(it.keyText, it.valueText) }
          ?: emptyMap()

        // Mandatory params the workflow step does not set
        val missedParams = requiredInputs.filterKeys { !paramValues.containsKey(it) }
        // Missing names are joined with ", " and followed by the action reference text in the
        // message.
        if (missedParams.isNotEmpty()) {
          holder.registerProblem(
            actionReference,
            GithubUltimateBundle.message(
              "github.action.inspection.message.required.parameter.for.action.missing",
              missedParams.keys.joinToString(),
              actionReference.valueText
            ),
            AddMandatoryParametersFix(missedParams),
            ReloadActionIntention()
          )
        }
      }
    }
  }

  /**
   * The annotation lets the platform reuse this map when it builds an intention preview of the
   * fix.
   */
  class AddMandatoryParametersFix(@field:FileModifier.SafeFieldForPreview private val missedParams: Map<String, GitHubActionMetadata.Input>) : LocalQuickFix {

    override fun getFamilyName(): String = GithubUltimateBundle.message("github.action.intention.add.missing.action.params")

    override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
      // The fix does nothing when the flagged reference is no longer inside a sequence item.
      val stepYamlItemSequence = PsiTreeUtil.getParentOfType(descriptor.psiElement, YAMLSequenceItem::class.java) ?: return
      val yamlGenerator = YAMLElementGenerator.getInstance(project)
      val withYamlItem = stepYamlItemSequence.getStepParams()
      // apply the fix in case any with list exists for that step
      if (withYamlItem?.value != null) {
        val withYamlItemToUpdate = withYamlItem.value as YAMLMapping

        for (param in missedParams.entries) {
          val newParam = yamlGenerator.createYamlKeyValue(param.key, """''""")
          withYamlItemToUpdate.putKeyValue(newParam)
        }
      }
      else {
        // There is no parameter value, so a fresh "with" key is built that maps every missing name
        // to an empty quoted string.
        val destination = missedParams.mapValues { """''""" }
        val newParamsList = yamlGenerator.createYamlKeyValueWithSequence("with", destination)
        val childrenOfTypeAsList = PsiTreeUtil.getChildrenOfTypeAsList(stepYamlItemSequence, YAMLMapping::class.java)
        // The step's own body is the first mapping child of the sequence item, and the new key is
        // added there.
        childrenOfTypeAsList.first().putKeyValue(newParamsList)
      }
    }
  }
}
