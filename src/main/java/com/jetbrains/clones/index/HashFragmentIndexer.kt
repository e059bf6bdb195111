/*
 * Builds an index from hash key to code fragments for files whose type has a registered duplicate
 * scope. calculateSubIndexer picks that scope for each file type, and map uses it to hash
 * fragments of the file's lighter AST. Fragments are grouped under an Int key folded from their
 * Long hash. The sub-indexer version string joins the scope class, its indexVersion and the file
 * type name, so a change to any of them yields a new version.
 */
package com.jetbrains.clones.index

import com.intellij.openapi.diagnostic.ControlFlowException
import com.intellij.util.indexing.CompositeDataIndexer
import com.intellij.util.indexing.FileContent
import com.intellij.util.indexing.FileTypeSpecificSubIndexer
import com.intellij.util.indexing.IndexedFile
import com.intellij.util.indexing.PsiDependentFileContent
import com.intellij.util.indexing.impl.MapReduceIndexMappingException
import com.intellij.util.io.EnumeratorStringDescriptor
import com.intellij.util.io.KeyDescriptor
import com.jetbrains.clones.core.collectHashFragments
import com.jetbrains.clones.languagescope.DuplicateScope
import com.jetbrains.clones.languagescope.DuplicateScopeExtension
import com.jetbrains.clones.structures.CodeFragment

object HashFragmentIndexer : CompositeDataIndexer<Int, HashSet<CodeFragment>, FileTypeSpecificSubIndexer<DuplicateScope>, String> {
  override fun calculateSubIndexer(file: IndexedFile): FileTypeSpecificSubIndexer<DuplicateScope>? =
    DuplicateScopeExtension.findDuplicateScope(file.fileType)?.let { FileTypeSpecificSubIndexer(it, file.fileType) }

  override fun getSubIndexerVersion(subIndexerType: FileTypeSpecificSubIndexer<DuplicateScope>) =
    subIndexerType.subIndexerType.javaClass.name + ":" + subIndexerType.subIndexerType.indexVersion + ":" + subIndexerType.fileType.name

  override fun getSubIndexerVersionDescriptor(): KeyDescriptor<String> = EnumeratorStringDescriptor.INSTANCE

  override fun map(content: FileContent, scope: FileTypeSpecificSubIndexer<DuplicateScope>): Map<Int, HashSet<CodeFragment>> {
    if (content is PsiDependentFileContent) {
      val lightAst = try {
        content.lighterAST
      }
      catch (e: Exception) {
        // A file whose lighter AST cannot be built contributes nothing to the index instead of
        // failing indexing; control-flow exceptions such as cancellation propagate unchanged.
        if (e is ControlFlowException) throw e
        return emptyMap()
      }

      // Unlike an AST failure, a failure while hashing is rethrown as a mapping exception tagged
      // with the scope class.
      val fragments = try {
        collectHashFragments(lightAst, scope.subIndexerType)
      }
      catch (e: Exception) {
        if (e is ControlFlowException) throw e
        throw MapReduceIndexMappingException(e, scope.subIndexerType.javaClass)
      }

      // Different Long hashes can share an Int key, so one set may hold fragments whose full
      // hashes differ. Equal fragments under one key collapse into a single set entry.
      return fragments.groupBy { it.hash.toIndexHashKey() }.mapValues { (_, fragmentsWithSameHash) -> fragmentsWithSameHash.map { it.codeFragment }.toHashSet() }
    }

    // Content that is not PSI-dependent has no lighter AST to read, so it adds no entries.
    return emptyMap()
  }

  /**
   * Long.hashCode xors the upper and lower 32 bits. For example, 0x1_0000_0001 folds to 1 xor 1 =
   * 0, the same key as hash 0.
   */
  private fun Long.toIndexHashKey() = hashCode()
}
