// Stand-in for the IDE host's rename API: runs the registered rename usage searchers and writes the new name into the documents.
package com.intellij.refactoring.rename.impl

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.search.SearchScope
import com.intellij.refactoring.rename.api.PsiModifiableRenameUsage
import com.intellij.refactoring.rename.api.RenameTarget
import com.intellij.refactoring.rename.api.RenameUsage
import com.intellij.refactoring.rename.api.RenameUsageSearchParameters
import com.intellij.refactoring.rename.api.RenameUsageSearcher

object RenameEngine {
  private val EP_NAME = ExtensionPointName<RenameUsageSearcher>("com.intellij.renameUsageSearcher")

  /** The rename usages of the target in the scope (by default its maximal scope, which must then be given). */
  @JvmStatic
  @JvmOverloads
  fun searchRenameUsages(project: Project, target: RenameTarget,
                         scope: SearchScope = requireNotNull(target.maximalSearchScope) { "no search scope" }): List<RenameUsage> {
    val parameters = object : RenameUsageSearchParameters {
      override val project = project
      override val target = target
      override val searchScope = scope
    }
    return EP_NAME.extensionList.flatMap { it.collectSearchRequest(parameters)?.findAll() ?: emptyList() }
  }

  /** Replaces the range of every modifiable usage with the new name, from the end of each file back; returns the usages changed. */
  @JvmStatic
  fun rename(project: Project, target: RenameTarget, newName: String): List<PsiModifiableRenameUsage> {
    val usages = searchRenameUsages(project, target).filterIsInstance<PsiModifiableRenameUsage>()
    for ((file, fileUsages) in usages.groupBy { it.file }) {
      val document = PsiDocumentManager.getInstance(project).getDocument(file) ?: continue
      for (range in fileUsages.map { it.range }.distinct().sortedByDescending { it.startOffset }) {
        document.replaceString(range.startOffset, range.endOffset, newName)
      }
      PsiDocumentManager.getInstance(project).commitDocument(document)
    }
    return usages
  }
}
