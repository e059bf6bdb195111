/*
 * Builds metadata from a YAML file: its URL and, for each declared input, the description,
 * default, deprecation message and required flag. A file that is not YAML, or whose first document
 * has no top-level mapping, yields null.
 */
package com.intellij.vcs.github.ultimate.features.cache.metadata

import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile
import org.jetbrains.yaml.psi.YAMLFile
import org.jetbrains.yaml.psi.YAMLMapping

/**
 * Reads an action file's `inputs:` (or a reusable workflow's `on.workflow_call.inputs:`).
 */
class GitHubActionMetadataFactory(private val project: Project) {
  fun createMetadata(file: PsiFile): GitHubActionMetadata? {
    val top = (file as? YAMLFile)?.documents?.firstOrNull()?.topLevelValue as? YAMLMapping ?: return null
    // Top-level inputs win; on.workflow_call.inputs is tried only when they are absent or not a
    // mapping.
    val inputsMapping = top.getKeyValueByKey("inputs")?.value as? YAMLMapping
                        ?: ((top.getKeyValueByKey("on")?.value as? YAMLMapping)
                              ?.getKeyValueByKey("workflow_call")?.value as? YAMLMapping)
                          ?.getKeyValueByKey("inputs")?.value as? YAMLMapping
    val inputs = inputsMapping?.keyValues.orEmpty().associate { input ->
      val fields = input.value as? YAMLMapping
      input.keyText to GitHubActionMetadata.Input(
        description = fields?.getKeyValueByKey("description")?.valueText,
        defaultValue = fields?.getKeyValueByKey("default")?.valueText,
        deprecationMessage = fields?.getKeyValueByKey("deprecationMessage")?.valueText,
        required = fields?.getKeyValueByKey("required")?.valueText == "true",
      )
    }
    return GitHubActionMetadata(file.virtualFile?.url ?: file.originalFile.virtualFile?.url.orEmpty(), inputs)
  }
}
