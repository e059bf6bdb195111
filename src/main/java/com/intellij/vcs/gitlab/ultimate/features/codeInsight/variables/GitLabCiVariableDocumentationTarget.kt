/*
 * Supplies documentation for one CI variable name, shown with the GitLab logo. The text is
 * computed asynchronously from the shared variables service, as a definition block with the name
 * followed by the stored HTML.
 */
package com.intellij.vcs.gitlab.ultimate.features.codeInsight.variables

import com.intellij.model.Pointer
import com.intellij.platform.backend.documentation.DocumentationResult
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.platform.backend.presentation.TargetPresentation
import com.intellij.vcs.gitlab.icons.GitlabIcons

internal class GitLabCiVariableDocumentationTarget(private val variableName: String) : DocumentationTarget {
  override fun createPointer(): Pointer<out DocumentationTarget> {
    // Holds this instance directly, since its only state is the name string.
    return Pointer.hardPointer(this)
  }

  override fun computePresentation(): TargetPresentation {
    return TargetPresentation.builder(variableName)
      .icon(GitlabIcons.GitLabLogo)
      .presentation()
  }

  override fun computeDocumentation(): DocumentationResult? {
    return DocumentationResult.asyncDocumentation {
      // A null from the service, or an entry that is missing or null for this name, yields no
      // documentation.
      val data = GitLabCiEnvVarsService.getInstance().getDataWithTimeoutNull(GET_VARIABLES_DATA_TIMEOUT)
                 ?: return@asyncDocumentation null
      val docContent = data.name2Documentation[variableName] ?: return@asyncDocumentation null
      val result = buildString {
        append("<div class='definition'><pre>")
        append(variableName)
        append("</pre></div>")
        append(docContent)
      }
      return@asyncDocumentation DocumentationResult.documentation(result)
    }
  }
}
