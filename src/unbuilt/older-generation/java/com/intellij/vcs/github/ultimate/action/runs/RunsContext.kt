/*
 * Defines the "runs" context for an action file and maps each value offered for "using" to an
 * insert handler. After a type is completed, its handler adds the key that type needs to the
 * mapping that holds the "using" pair. The handler builds that key from an internal file template
 * named after the key and skips it when the mapping already has it. The constants name the keys
 * and delimiters that other providers match against.
 */
package com.intellij.vcs.github.ultimate.action.runs

import com.intellij.codeInsight.completion.InsertHandler
import com.intellij.codeInsight.completion.InsertionContext
import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.ide.fileTemplates.FileTemplateManager
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.parentsOfType
import com.intellij.vcs.github.ultimate.action.GitHubActionContext
import org.jetbrains.yaml.YAMLElementGenerator
import org.jetbrains.yaml.psi.YAMLKeyValue

@Suppress("UndesirableClassUsage")
object RunsContext : GitHubActionContext {

  override val propertyName: String = "runs"

  /**
   * Map keys are the completion values for "using": choosing "docker" adds "image", "composite"
   * adds "steps", and each node version adds "main".
   */
  val actionTypes = mapOf(
    "composite" to RunsElementValueInsertHandler("steps"),
    "docker" to RunsElementValueInsertHandler("image"),
    "node12" to RunsElementValueInsertHandler("main"),
    "node16" to RunsElementValueInsertHandler("main"),
    "node20" to RunsElementValueInsertHandler("main"),
  )

  class RunsElementValueInsertHandler(private val keyString: String) : InsertHandler<LookupElement> {
    override fun handleInsert(context: InsertionContext, item: LookupElement) {
      val element = context.file.findElementAt(context.startOffset) ?: return
      // The walk starts at the element at the insertion start, itself included. It stops silently
      // when no enclosing pair has the key "using".
      val value = element.parentsOfType<YAMLKeyValue>(withSelf = true).firstOrNull { it.key?.textMatches(USING_PROPERTY) == true } ?: return
      // All keys of the mapping holding the "using" pair are checked so an existing required key
      // is never added a second time.
      val exists = value.parentMapping?.keyValues.orEmpty().any { it.key?.textMatches(keyString) == true }
      if (!exists) {
        val project = context.project
        val generator = YAMLElementGenerator.getInstance(project)
        // The template name is the key plus ".template", so "steps" reads the "steps.template"
        // internal template.
        val elementText = FileTemplateManager.getInstance(project).getInternalTemplate("$keyString.template").text
        // The template text is parsed as throwaway YAML only so that its first key-value can be
        // copied into the real file.
        val yamlElement = generator.createDummyYamlWithText(elementText)
        // The generated key is put into the mapping that holds the "using" pair, next to it.
        PsiTreeUtil.findChildOfType(yamlElement, YAMLKeyValue::class.java)?.let { value.parentMapping?.putKeyValue(it) }
      }
    }
  }

  const val USING_PROPERTY = "using"
  const val USES_PROPERTY = "uses"
  const val WITH_PROPERTY = "with"

  const val LOCAL_ACTION_ROOT_PREFIX = "./"
  const val ACTION_VERSION_DELIMITER = "@"

}
