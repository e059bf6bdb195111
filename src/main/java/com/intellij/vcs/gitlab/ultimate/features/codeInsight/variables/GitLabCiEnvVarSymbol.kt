/*
 * Symbol for a GitLab CI environment variable that is identified only by its name. Equality and
 * hash use the name alone, so symbols created separately for the same name compare equal. The
 * symbol is its own search target, with an empty usage handler and no maximal scope, and its
 * documentation target is built from the name.
 */
package com.intellij.vcs.gitlab.ultimate.features.codeInsight.variables

import com.intellij.find.usages.api.SearchTarget
import com.intellij.find.usages.api.UsageHandler
import com.intellij.model.Pointer
import com.intellij.model.Symbol
import com.intellij.platform.backend.documentation.DocumentationSymbol
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.platform.backend.presentation.TargetPresentation
import com.intellij.psi.search.SearchScope
import org.jetbrains.annotations.ApiStatus
import java.util.Objects

@ApiStatus.Internal
class GitLabCiEnvVarSymbol(internal val name: String) : Symbol, SearchTarget, DocumentationSymbol {
  override val maximalSearchScope: SearchScope?
    get() = null

  /**
   * A hard pointer holds this instance directly, which works because the symbol keeps only a name
   * string and no PSI.
   */
  override fun createPointer(): Pointer<out GitLabCiEnvVarSymbol> = Pointer.hardPointer(this)

  override val usageHandler: UsageHandler
    get() = UsageHandler.createEmptyUsageHandler(name)

  override fun getDocumentationTarget(): DocumentationTarget = GitLabCiVariableDocumentationTarget(name)

  override fun equals(other: Any?): Boolean {
    return other is GitLabCiEnvVarSymbol && other.name == this.name
  }

  override fun hashCode(): Int {
    return Objects.hash(name)
  }

  override fun presentation(): TargetPresentation = TargetPresentation.builder(name).presentation()
}
