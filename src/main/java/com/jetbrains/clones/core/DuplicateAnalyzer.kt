/*
 * Finds the duplicated regions of a file from the fragment index and weighs them. findClones takes
 * the index's groups for the file and pairs each fragment of this file with the group's acceptable
 * other members. It passes the pairs through uniteTextRanges and converts them to text clones.
 * Then it drops those lighter than the minimum size, merges clones with equal main ranges, and
 * keeps only the outermost ones, sorted by start. getFragmentWeight, which drives that size check,
 * walks the light tree from the scope's indexed elements and sums node weights inside a range.
 */
package com.jetbrains.clones.core

import com.intellij.lang.LighterAST
import com.intellij.lang.LighterASTNode
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiFile
import com.intellij.util.indexing.FileContentImpl
import com.intellij.util.indexing.PsiDependentFileContent
import com.jetbrains.clones.configuration.DuplicateInspectionConfiguration
import com.jetbrains.clones.configuration.GlobalSettings
import com.jetbrains.clones.configuration.RestrictedDuplicateScope
import com.jetbrains.clones.core.postprocessing.uniteTextRanges
import com.jetbrains.clones.index.HashFragmentIndex
import com.jetbrains.clones.languagescope.DuplicateScope
import com.jetbrains.clones.languagescope.common.CommonDuplicateInspectionConfiguration
import com.jetbrains.clones.structures.CodeFragmentClone
import com.jetbrains.clones.structures.FileCodeFragment
import com.jetbrains.clones.structures.TextClone
import com.jetbrains.clones.structures.TextFragment

/**
 * Turns the index groups of a file into clones and measures fragments the way the index does.
 */
class DuplicateAnalyzer(private val scope: DuplicateScope) {
  /**
   * The total weight of the indexed, non-noise nodes lying inside [range]; this is what the
   * minimum size is compared with.
   */
  fun getFragmentWeight(file: PsiFile, range: TextRange): Int {
    val ast = lightTree(file)
    var weight = 0
    // Descends through every non-noise child but counts only nodes lying wholly inside the range;
    // a node outside is still walked so that its inner nodes within the range count.
    fun walk(node: LighterASTNode) {
      if (node.startOffset >= range.startOffset && node.endOffset <= range.endOffset) weight += scope.weightOf(ast, node)
      ast.getChildren(node).forEach { if (!scope.isNoise(ast, it)) walk(it) }
    }
    scope.findIndexedElements(ast).forEach { walk(it) }
    return weight
  }

  /**
   * One clone per region of [file] that has duplicates and weighs at least the minimum size.
   */
  fun findClones(file: PsiFile, configuration: DuplicateInspectionConfiguration, globalSettings: GlobalSettings): List<TextClone> {
    // Without a virtual file no fragment can be matched to this file, so the result is empty.
    val virtualFile = file.virtualFile ?: return emptyList()
    val sameFileOnly = globalSettings.scope == RestrictedDuplicateScope.SAME_FILE
    // Configurations other than the common one always allow subsequences; when disabled, only
    // whole-node fragments, with parent id 0, can be main fragments.
    val subsequencesEnabled = (configuration as? CommonDuplicateInspectionConfiguration)?.subsequencesEnabled ?: true

    // A duplicate must differ from main and, within this file, must not strictly overlap it; under
    // SAME_FILE only this file's fragments count. Example: A and B in this file and C elsewhere,
    // all in one group, give A with B and C and B with A and C; under SAME_FILE, A with B and B
    // with A.
    val clones = HashFragmentIndex.findTextRangesInFile(file).flatMap { group ->
      group.filter { it.file == virtualFile && (subsequencesEnabled || it.codeFragment.parentNodeId == 0) }.mapNotNull { main ->
        val duplicates = group.filter { it != main && !(it.file == virtualFile && it.overlaps(main)) && (!sameFileOnly || it.file == virtualFile) }
        // A fragment whose group offers no acceptable duplicate yields no clone.
        if (duplicates.isEmpty()) null else CodeFragmentClone(main, duplicates)
      }
    }.uniteTextRanges()

    // Weight is measured on the main range alone and compared with minSize before grouping; clones
    // sharing a main range then merge into one with their distinct duplicates.
    val textClones = clones
      .map { clone -> TextClone(clone.main.toTextFragment(), clone.duplicates.map { it.toTextFragment() }) }
      .filter { getFragmentWeight(file, it.main.range) >= configuration.minSize }
      .groupBy { it.main.range }
      .map { (_, same) -> same.singleOrNull() ?: TextClone(same.first().main, same.flatMap { it.duplicates }.distinct()) }
    // Drops each clone whose range lies within another clone's range; the identity check keeps a
    // clone from hiding itself, and equal ranges no longer occur after grouping.
    return textClones
      .filter { clone -> textClones.none { it !== clone && it.main.range.contains(clone.main.range) } }
      .sortedBy { it.main.range.startOffset }
  }

  /**
   * Strict intersection: ranges that only touch at an end do not count as overlapping.
   */
  private fun FileCodeFragment.overlaps(other: FileCodeFragment): Boolean =
    codeFragment.textRange.intersectsStrict(other.codeFragment.textRange)

  private fun FileCodeFragment.toTextFragment() = TextFragment(file, codeFragment.textRange)

  /**
   * Builds the light tree through the indexing file-content API, the form the index's weights are
   * measured on.
   */
  private fun lightTree(file: PsiFile): LighterAST =
    (FileContentImpl.createByFile(file.virtualFile, file.project) as PsiDependentFileContent).lighterAST
}
