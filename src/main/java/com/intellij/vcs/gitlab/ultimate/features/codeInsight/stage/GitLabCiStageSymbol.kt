/*
 * Represents one stage name in one YAML document, as the target for navigation, find usages and
 * rename. Equality and hash use both the name and the document, so the same name in two documents
 * gives two distinct symbols. Navigation goes to the matching entry of the document's stages list.
 * The search scope is limited to that one document.
 */
package com.intellij.vcs.gitlab.ultimate.features.codeInsight.stage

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

internal class GitLabCiStageSymbol(
  internal val name: String,
  internal val containingDocument: YAMLDocument,
) : Symbol, NavigationTarget, SearchTarget, RenameTarget {
  override fun createPointer(): Pointer<out GitLabCiStageSymbol> {
    val yamlDocumentPointer = SmartPointerManager.getInstance(containingDocument.project).createSmartPsiElementPointer(containingDocument)
    // The pointer keeps only the document. On dereference it builds a new symbol with the same
    // name, so it does not depend on this instance.
    return Pointer.delegatingPointer(yamlDocumentPointer) { yamlDocument -> GitLabCiStageSymbol(name, yamlDocument) }
  }

  override val targetName: String
    get() = name

  override fun computePresentation(): TargetPresentation = presentation()

  override fun navigationRequest(): NavigationRequest? {
    // When the stage has no entry in the stages list, null is returned and there is no navigation.
    val stage = findDeclarationPsiElement() ?: return null
    val containingFile = containingDocument.containingFile ?: return null
    return NavigationRequest.sourceNavigationRequest(containingFile, stage.textRange)
  }

  override val usageHandler: UsageHandler
    get() = UsageHandler.createEmptyUsageHandler(name)
  override val maximalSearchScope: SearchScope?
    get() = LocalSearchScope(containingDocument, GitlabUltimateBundle.message("yaml.document.search.scope.name"))

  override fun presentation(): TargetPresentation = TargetPresentation.builder(name).presentation()

  override fun equals(other: Any?): Boolean =
    other is GitLabCiStageSymbol && other.name == name && other.containingDocument == containingDocument

  override fun hashCode(): Int = Objects.hash(name, containingDocument)
}
