package com.intellij.vcs.github.ultimate.features.action.runs

import com.intellij.codeInsight.completion.InsertHandler
import com.intellij.codeInsight.completion.InsertionContext
import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.ide.fileTemplates.FileTemplateManager
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.parentsOfType
import com.intellij.vcs.github.ultimate.features.context.handler.GitHubActionContext
import org.jetbrains.yaml.YAMLElementGenerator
import org.jetbrains.yaml.psi.YAMLKeyValue

internal object RunsContext: GitHubActionContext {
  const val LOCAL_ACTION_ROOT_PREFIX = "./"
  const val USING_PROPERTY = "using"
  const val USES_PROPERTY = "uses"
  const val WITH_PROPERTY = "with"

  const val ACTION_VERSION_DELIMITER = "@"

  val actionTypes: Map<String, RunsElementValueInsertHandler> = mapOf(
    "composite" to RunsElementValueInsertHandler("steps"),
    "docker" to RunsElementValueInsertHandler("image"),
    "node12" to RunsElementValueInsertHandler("main"),
    "node16" to RunsElementValueInsertHandler("main"),
    "node20" to RunsElementValueInsertHandler("main"))


  /**
   * After an action type is picked under a "using" key, adds the key that type needs (keyString)
   * unless its mapping already has it.
   */
  internal class RunsElementValueInsertHandler(private val keyString: String) : InsertHandler<LookupElement> {
    override fun handleInsert(context: InsertionContext, item: LookupElement) {
      val element = context.file.findElementAt(context.startOffset)
      if (element == null) return

      // Takes the nearest enclosing key-value whose key is "using"; if the caret is not inside
      // one, nothing is inserted.
      val value = element.parentsOfType<YAMLKeyValue>(true).firstOrNull { it.key?.textMatches(USING_PROPERTY) == true } ?: return
      // Checks every key of the mapping holding that "using" entry, above it or below, so an
      // existing key is never added twice.
      val hasElement = value.parentMapping?.keyValues.orEmpty().any {
        it.key?.textMatches(keyString) == true
      }
      if (!hasElement) {
        val project = context.project

        val generator = YAMLElementGenerator.getInstance(project)
        // The template is named after the key, e.g. "steps" loads "steps.template".
        val templateText = FileTemplateManager.getInstance(project).getInternalTemplate("$keyString.template").text
        // The template text is parsed into a throwaway YAML file; its first child is the node
        // added below.
        val yamlElement = generator.createDummyYamlWithText(templateText)

        // The key goes into the mapping that holds the "using" entry, beside it; when none exists
        // the add is skipped silently.
        PsiTreeUtil.findChildOfType(yamlElement, YAMLKeyValue::class.java)?.let { value.parentMapping?.putKeyValue(it) }
      }
    }
  }
}
