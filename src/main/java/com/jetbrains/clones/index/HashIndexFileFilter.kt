package com.jetbrains.clones.index

import com.intellij.openapi.fileTypes.FileType
import com.intellij.util.ThreeState
import com.intellij.util.indexing.IndexedFile
import com.intellij.util.indexing.hints.BaseFileTypeInputFilter
import com.intellij.util.indexing.hints.FileTypeSubstitutionStrategy
import com.jetbrains.clones.languagescope.DuplicateScopeExtension

class HashIndexFileFilter : BaseFileTypeInputFilter(FileTypeSubstitutionStrategy.BEFORE_SUBSTITUTION) {
  /**
   * File types without a duplicate scope are rejected outright; the rest need the per-file check
   * below.
   */
  override fun acceptFileType(fileType: FileType) = when (DuplicateScopeExtension.findDuplicateScope(fileType)) {
    null -> ThreeState.NO
    else -> ThreeState.UNSURE
  }

  override fun slowPathIfFileTypeHintUnsure(file: IndexedFile): Boolean {
    // Without a project the file cannot be checked against project content, so it is not indexed.
    val project = file.project ?: return false
    return project.isIndexed(file.file)
  }
}
