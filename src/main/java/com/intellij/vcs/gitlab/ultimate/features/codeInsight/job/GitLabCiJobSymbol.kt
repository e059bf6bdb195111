/*
 * Represents one GitLab CI job, identified by its name and the YAML document holding it, and
 * serves as the target for navigation, find usages and rename. Navigation goes to the job's
 * top-level key, and every search is confined to that one document.
 */
package com.intellij.vcs.gitlab.ultimate.features.codeInsight.job

import com.intellij.find.usages.api.SearchTarget
import com.intellij.find.usages.api.UsageHandler
import com.intellij.model.Pointer
import com.intellij.model.Symbol
import com.intellij.platform.backend.navigation.NavigationRequest
import com.intellij.platform.backend.navigation.NavigationTarget
import com.intellij.platform.backend.presentation.TargetPresentation
import com.intellij.psi.SmartPointerManager
import com.intellij.psi.search.LocalSearchScope
import com.intellij.psi.search.SearchScope
import com.intellij.refactoring.rename.api.RenameTarget
import com.intellij.vcs.gitlab.ultimate.features.i18n.GitlabUltimateBundle
import org.jetbrains.yaml.psi.YAMLDocument
import java.util.Objects

class GitLabCiJobSymbol(internal val name: String, internal val containingDocument: YAMLDocument) : Symbol, NavigationTarget, SearchTarget,
                                                                                                     RenameTarget {

  override fun createPointer(): Pointer<out GitLabCiJobSymbol> {
    val yamlDocumentPointer = SmartPointerManager.getInstance(containingDocument.project).createSmartPsiElementPointer(containingDocument)
    // Only the document is tracked through edits; the name is reused as is when the pointer is
    // dereferenced.
    return Pointer.delegatingPointer(yamlDocumentPointer) { GitLabCiJobSymbol(name, it) }
  }

  override fun computePresentation(): TargetPresentation = TargetPresentation.builder(name).presentation()

  override fun navigationRequest(): NavigationRequest? {
    // Returns null when the document no longer has a top-level job key with this name.
    val element = findDeclarationPsiElement() ?: return null
    val containingFile = containingDocument.containingFile ?: return null
    return NavigationRequest.sourceNavigationRequest(containingFile, element.textRange)
  }

  override val usageHandler: UsageHandler get() = UsageHandler.createEmptyUsageHandler(name)

  /**
   * Same-named jobs in different documents are distinct symbols; hashCode uses the same two
   * fields.
   */
  override fun equals(other: Any?): Boolean = other is GitLabCiJobSymbol && other.name == name && other.containingDocument == containingDocument

  override fun hashCode(): Int = Objects.hash(name, containingDocument)

  override val targetName: String get() {
    return name
  }

  /**
   * Limits find usages and rename to the containing document, so references in other files are not
   * searched.
   */
  override val maximalSearchScope: SearchScope? get() {
    return LocalSearchScope(containingDocument,
                            GitlabUltimateBundle.message("yaml.document.search.scope.name"))
  }

  override fun presentation(): TargetPresentation {
    return TargetPresentation.builder(name).presentation()
  }
}
