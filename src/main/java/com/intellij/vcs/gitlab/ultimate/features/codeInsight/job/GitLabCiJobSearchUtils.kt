/*
 * Finds declarations and references of GitLab CI jobs inside YAML files. A text search for the job
 * name yields candidate leaves, and findUsages keeps each leaf that is either the job's declaring
 * key or a job reference resolving to the symbol. The same helpers list a document's top-level job
 * keys, skipping reserved keys, which the symbol uses for navigation.
 */
package com.intellij.vcs.gitlab.ultimate.features.codeInsight.job

import com.intellij.model.search.LeafOccurrence
import com.intellij.model.search.LeafOccurrenceMapper
import com.intellij.model.search.SearchContext
import com.intellij.model.search.SearchService
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.search.SearchScope
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.parentOfType
import com.intellij.model.psi.PsiSymbolReferenceService
import com.intellij.util.Query
import org.jetbrains.yaml.YAMLLanguage
import org.jetbrains.yaml.psi.YAMLDocument
import org.jetbrains.yaml.psi.YAMLKeyValue
import org.jetbrains.yaml.psi.YAMLMapping
import org.jetbrains.yaml.psi.YAMLScalar

/**
 * Top-level keys that getJobElementsInDocument never treats as jobs.
 */
val GITLAB_CI_JOB_FORBIDDEN_NAMES: Set<String> = setOf(
  "image",
  "services",
  "stages",
  "before_script",
  "after_script",
  "variables",
  "cache",
  "include",
  "pages:deploy",
  "true", "false", "nil"
)

/**
 * The search is case-sensitive, so a job named Build is not matched by build, and only YAML files
 * in code or string contexts are scanned.
 */
fun createJobSearchRequest(
  symbol: GitLabCiJobSymbol,
  searchScope: SearchScope,
  project: Project
): Query<out GitLabCiJobUsage> =
  SearchService.getInstance().searchWord(project, symbol.name)
    .inContexts(SearchContext.inCode(), SearchContext.inStrings())
    .inScope(searchScope)
    .inFilesWithLanguage(YAMLLanguage.INSTANCE)
    .caseSensitive(true)
    .buildQuery(LeafOccurrenceMapper.withPointer(symbol.createPointer(), ::findUsages))

private fun findUsages(symbol: GitLabCiJobSymbol, occurrence: LeafOccurrence): Collection<GitLabCiJobUsage> {
  val leaf = occurrence.start
  // See if the leaf is the key of the job
  val possibleDeclarations = GitLabCiJobPsiSymbolDeclarationProvider().getDeclarations(leaf, 0)
  if (possibleDeclarations.isNotEmpty()) {
    // If a leaf carries declarations only for other symbols, it falls through to the reference
    // lookup below.
    val possibleDeclaration = possibleDeclarations.firstOrNull { it.symbol == symbol }
    if (possibleDeclaration != null) {
      val rangeInElement = possibleDeclaration.getRangeInDeclaringElement()
      // The declaration range is relative to the leaf, so it is moved into file coordinates: a
      // range 0..5 in a leaf starting at offset 120 becomes 120..125.
      val rangeInFile = rangeInElement.shiftRight(leaf.textRange.startOffset)
      val containingFile = leaf.containingFile
      val decPsiUsage = GitLabCiJobUsage(containingFile, rangeInFile, true)
      return listOf(decPsiUsage)
    }
  }

  // Leaves outside any YAML scalar yield no usage.
  val element = leaf.parentOfType<YAMLScalar>() ?: return emptyList()

  return PsiSymbolReferenceService.getService().getReferences(element)
    .filterIsInstance<GitLabCiJobPsiSymbolReference>()
    .filter { it.resolvesTo(symbol) }
    .map { it.toUsage() }
}

private fun GitLabCiJobPsiSymbolReference.toUsage(): GitLabCiJobUsage {
  val rangeInFile = rangeInElement.shiftRight(element.textRange.startOffset)
  val containingFile = element.containingFile
  return GitLabCiJobUsage(containingFile, rangeInFile, false)
}

/**
 * With duplicate job keys the first one in the document wins; returns null when no top-level key
 * matches.
 */
fun GitLabCiJobSymbol.findDeclarationPsiElement(): PsiElement? {
  val explicitlyDeclaredJobs = getJobElementsInDocument(containingDocument)
  return explicitlyDeclaredJobs.firstOrNull { it.keyText == name }
}

fun getJobElementsInDocument(document: YAMLDocument): List<YAMLKeyValue> {
  // Documents whose top level is not a mapping have no jobs.
  val rootMapping = PsiTreeUtil.getChildOfType(document, YAMLMapping::class.java) ?: return emptyList()
  return rootMapping.keyValues
    .filter { it.keyText !in GITLAB_CI_JOB_FORBIDDEN_NAMES }
    .toList()
}
