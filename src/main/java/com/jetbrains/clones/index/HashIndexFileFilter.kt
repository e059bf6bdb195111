/*
 * Decides which files go into the duplicate hash index. The cheap file-type check answers NO for
 * types without a duplicate scope and UNSURE otherwise. UNSURE sends each file through
 * Project.isIndexed. That check needs an enabled scope that accepts the file, a file in project
 * content and not under a "generated" directory, and a length below the registry limit. Test
 * sources also need their registry flag turned on.
 */
package com.jetbrains.clones.index

import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectFileIndex
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.ThreeState
import com.intellij.util.indexing.IndexedFile
import com.intellij.util.indexing.hints.BaseFileTypeInputFilter
import com.intellij.util.indexing.hints.FileTypeSubstitutionStrategy
import com.jetbrains.clones.languagescope.DuplicateScope
import com.jetbrains.clones.languagescope.DuplicateScopeExtension
import org.jetbrains.annotations.NonNls

/**
 * File types are judged before any file type substitution is applied.
 */
class HashIndexFileFilter : BaseFileTypeInputFilter(FileTypeSubstitutionStrategy.BEFORE_SUBSTITUTION) {
  override fun acceptFileType(fileType: FileType) = when (DuplicateScopeExtension.findDuplicateScope(fileType)) {
    null -> ThreeState.NO
    else -> ThreeState.UNSURE
  }

  /**
   * A file with no project is never indexed.
   */
  override fun slowPathIfFileTypeHintUnsure(file: IndexedFile): Boolean {
    val project = file.project ?: return false
    return project.isIndexed(file.file)
  }
}

internal fun Project.isIndexed(file: VirtualFile): Boolean {
  val scope = DuplicateScopeExtension.findDuplicateScope(file.fileType) ?: return false
  return scope.accepts(this, file)
    && ProjectFileIndex.getInstance(this).isInContent(file)
    && !file.isGenerated()
    && file.length < Registry.intValue("duplicates.index.file.maxSize")
    && isNotSkippedTest(file)
}

/**
 * A match on any enclosing directory named "generated" excludes the file, however deep it sits.
 */
@NonNls
private fun VirtualFile.isGenerated(): Boolean =
  VfsUtilCore.findContainingDirectory(this, "generated") != null

private fun DuplicateScope.accepts(project: Project, file: VirtualFile): Boolean =
  indexConfiguration.isEnabled && acceptsFile(project, file)

/**
 * Non-test files always pass; test sources pass only while the registry flag is set.
 */
private fun Project.isNotSkippedTest(file: VirtualFile): Boolean =
  !ProjectFileIndex.getInstance(this).isInTestSourceContent(file)
  || Registry.`is`("duplicates.index.file.test.enable")
