/*
 * Registers a content-dependent file-based index that maps integer hashes to the set of code
 * fragments in each file carrying that hash. HashFragmentIndexer builds the entries and
 * TextRangesExternalizer stores them. findTextRangesInFile takes every hash stored for one file
 * and collects the matching fragments across all project files, giving one candidate clone group
 * per hash.
 */
package com.jetbrains.clones.index

import com.intellij.psi.PsiFile
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.util.SmartList
import com.intellij.util.indexing.DataIndexer
import com.intellij.util.indexing.FileBasedIndex
import com.intellij.util.indexing.FileBasedIndexExtension
import com.intellij.util.indexing.FileContent
import com.intellij.util.indexing.ID
import com.intellij.util.io.EnumeratorIntegerDescriptor
import com.intellij.util.io.KeyDescriptor
import com.jetbrains.clones.structures.CodeFragment
import com.jetbrains.clones.structures.FileCodeFragment
import java.util.HashSet

class HashFragmentIndex : FileBasedIndexExtension<Int, HashSet<CodeFragment>>() {
    override fun hasSnapshotMapping(): Boolean {
        return true
    }

    /**
     * Changing this number makes the platform drop the stored data and rebuild the index.
     */
    override fun getVersion(): Int {
        return 19111503
    }

    override fun dependsOnFileContent(): Boolean {
        return true
    }

    override fun getValueExternalizer(): TextRangesExternalizer = TextRangesExternalizer

    override fun getKeyDescriptor(): KeyDescriptor<Int> = EnumeratorIntegerDescriptor.INSTANCE

    override fun getName(): ID<Int, HashSet<CodeFragment>> = NAME

    override fun getIndexer(): DataIndexer<Int, HashSet<CodeFragment>, FileContent?> = HashFragmentIndexer

    override fun getInputFilter(): HashIndexFileFilter = HashIndexFileFilter()

    companion object {
        val NAME = ID.create<Int, HashSet<CodeFragment>>("HashFragmentIndex")

        fun requestRebuild() {
            FileBasedIndex.getInstance()?.requestRebuild(NAME)
        }

        fun findTextRangesInFile(file: PsiFile): List<List<FileCodeFragment>> {
            val index = FileBasedIndex.getInstance()

            // The keys of this map are the hashes found in this file, and the file's own fragments
            // also appear in the groups built below.
            val fileHashes = index.getFileData(NAME, file.virtualFile, file.project)

            if (fileHashes.isEmpty()) {
                return emptyList()
            }

            val globalSearchScope = GlobalSearchScope.allScope(file.project)

            return fileHashes.keys.asSequence()
                    .map { hash -> index.getFragments(hash, globalSearchScope) }
                    .filter { it.isNotEmpty() }
                    .toList()
        }

        private fun FileBasedIndex.getFragments(hash: Int, globalSearchScope: GlobalSearchScope): List<FileCodeFragment> {
            val list = SmartList<FileCodeFragment>()
            // processValues calls the lambda once per file that stores this hash; returning true
            // keeps the iteration going over the remaining files.
            processValues(NAME, globalSearchScope, hash) { file, fragments ->
                fragments.mapTo(list) { FileCodeFragment(file, it) }
                true
            }
            // A hash shared by 200 or more fragments yields an empty list, which the caller's
            // filter drops, so very common fragments form no group.
            return if (list.size < HashFragmentIndex.tooManyDuplicatesLevel) list else emptyList()
        }

        private const val tooManyDuplicatesLevel = 200
    }
}
