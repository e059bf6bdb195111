/*
 * Finds where a GitLab CI stage name occurs in YAML files and locates its declaration in the
 * top-level stages list. createStageSearchRequest runs a case-sensitive word search for the name
 * in code and strings, and findUsages sorts each hit. A scalar that the declaration provider says
 * declares this symbol becomes a declaration usage. Otherwise, each stage reference on that scalar
 * that resolves to the symbol becomes a plain usage. The stages helpers share one lookup of the
 * root mapping's stages key.
 */
package com.intellij.vcs.gitlab.ultimate.features.codeInsight.stage

import com.intellij.model.psi.PsiSymbolReferenceService
import com.intellij.model.search.LeafOccurrence
import com.intellij.model.search.LeafOccurrenceMapper
import com.intellij.model.search.SearchContext
import com.intellij.model.search.SearchService
import com.intellij.openapi.project.Project
import com.intellij.psi.search.SearchScope
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.util.Query
import org.jetbrains.yaml.YAMLLanguage
import org.jetbrains.yaml.psi.YAMLDocument
import org.jetbrains.yaml.psi.YAMLKeyValue
import org.jetbrains.yaml.psi.YAMLMapping
import org.jetbrains.yaml.psi.YAMLScalar
import org.jetbrains.yaml.psi.YAMLSequence

/**
 * The symbol is passed as a pointer, and it is restored before findUsages runs for each
 * occurrence.
 */
internal fun createStageSearchRequest(
  symbol: GitLabCiStageSymbol,
  searchScope: SearchScope,
  project: Project,
): Query<out GitLabCiStageUsage> =
  SearchService.getInstance()
    .searchWord(project, symbol.name)
    .inContexts(SearchContext.inCode(), SearchContext.inStrings())
    .inScope(searchScope)
    .inFilesWithLanguage(YAMLLanguage.INSTANCE)
    .caseSensitive(true)
    .buildQuery(LeafOccurrenceMapper.withPointer(symbol.createPointer(), ::findUsages))

private fun findUsages(symbol: GitLabCiStageSymbol, occurrence: LeafOccurrence): Collection<GitLabCiStageUsage> {
  val element = occurrence.start
  // Passing true starts the search above the leaf itself, so a word that sits outside any scalar
  // gives no usage.
  val scalar = PsiTreeUtil.getParentOfType(element, YAMLScalar::class.java, true) ?: return emptyList()

  val declarations = GitLabCiStagePsiSymbolDeclarationProvider().getDeclarations(scalar, offsetInElement = 0)
  if (declarations.isNotEmpty() && declarations.any { it.symbol == symbol }) {
    // declaration search
    val rangeInScalarElement = scalar.textValueRangeInElement ?: return emptyList()
    // The value range is relative to the scalar, so it is shifted into file offsets. For example,
    // range 1..6 in a scalar that starts at offset 40 becomes 41..46.
    val rangeInFile = rangeInScalarElement.shiftRight(scalar.textRange.startOffset)
    val containingFile = scalar.containingFile
    return listOf(GitLabCiStageUsage(containingFile, rangeInFile, true))
  }
  else {
    val references = PsiSymbolReferenceService.getService().getReferences(scalar)
    return references
      .filterIsInstance<GitLabCiStagePsiSymbolReference>()
      .filter { it.resolvesTo(symbol) }
      .map { it.toUsage() }
  }
}

/**
 * The reference range is relative to its element, so it is shifted into file offsets, and the
 * usage is marked as not a declaration.
 */
private fun GitLabCiStagePsiSymbolReference.toUsage(): GitLabCiStageUsage {
  val rangeInFile = rangeInElement.shiftRight(element.textRange.startOffset)
  val containingFile = element.containingFile
  return GitLabCiStageUsage(containingFile, rangeInFile, false)
}

internal fun GitLabCiStageSymbol.findDeclarationPsiElement(): YAMLScalar? {
  val explicitlyDeclaredStages = getStagesElementsInDocument(containingDocument)
  // Returns the first list entry whose text equals the name, or null when no entry matches.
  return explicitlyDeclaredStages.find { it.textValue == name }
}

internal fun isStagesMappingPresentedInDocument(document: YAMLDocument): Boolean = getStagesKeyValueInDocument(document) != null

internal fun getStagesElementsInDocument(document: YAMLDocument): List<YAMLScalar> {
  val stagesKeyValue = getStagesKeyValueInDocument(document) ?: return emptyList()
  // A stages key whose value is not a sequence counts as having no entries, though
  // isStagesMappingPresentedInDocument still reports it as present.
  val stagesSequence = stagesKeyValue.value as? YAMLSequence ?: return emptyList()
  // Items that are not scalars, such as nested mappings, are dropped.
  return stagesSequence.items.mapNotNull { it.value as? YAMLScalar }
}

private fun getStagesKeyValueInDocument(document: YAMLDocument): YAMLKeyValue? {
  // Only the document's top-level mapping is searched, so a stages key nested deeper is ignored.
  val rootMapping = PsiTreeUtil.getChildOfType(document, YAMLMapping::class.java) ?: return null
  return rootMapping.keyValues.find { it.keyText == "stages" }
}
