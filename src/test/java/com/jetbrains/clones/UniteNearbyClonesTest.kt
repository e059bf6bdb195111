/*
 * Tests uniteTextRanges, which merges clones whose main fragments are overlapping statement
 * windows of one parent in one file. Fragments are built directly from parent ids, node ranges and
 * text ranges over two empty in-memory files, with no parsing.
 */
package com.jetbrains.clones

import com.intellij.openapi.util.TextRange
import com.intellij.testFramework.LightVirtualFile
import com.jetbrains.clones.core.postprocessing.uniteTextRanges
import com.jetbrains.clones.structures.CodeFragment
import com.jetbrains.clones.structures.CodeFragmentClone
import com.jetbrains.clones.structures.FileCodeFragment
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class UniteNearbyClonesTest {
  private val a = LightVirtualFile("A.kt", "")
  private val b = LightVirtualFile("B.kt", "")

  /** Statement windows: node i spans the text 10*i until 10*i+9. */
  private fun at(file: LightVirtualFile, parent: Int, nodes: IntRange) =
    FileCodeFragment(file, CodeFragment.of(parent, nodes, TextRange(10 * nodes.first, 10 * nodes.last + 9)))

  private fun clone(main: FileCodeFragment, vararg duplicates: FileCodeFragment) = CodeFragmentClone(main, duplicates.toList())

  @Test
  fun `neighbouring windows of one parent unite, with their duplicates`() {
    // Windows 0..2 and 1..3 of parent 1, with duplicates growing the same way in B, become 0..3 on
    // both sides, text 0 to 39.
    val united = listOf(clone(at(a, 1, 0..2), at(b, 1, 0..2)), clone(at(a, 1, 1..3), at(b, 1, 1..3))).uniteTextRanges()
    assertEquals(listOf(clone(at(a, 1, 0..3), at(b, 1, 0..3))), united)
    // overlapping windows whose duplicates do not grow alike: the first is kept
    val apart = listOf(clone(at(a, 1, 0..2), at(b, 1, 0..2)), clone(at(a, 1, 1..3), at(b, 2, 1..3))).uniteTextRanges()
    assertEquals(listOf(clone(at(a, 1, 0..2), at(b, 1, 0..2))), apart)
  }

  @Test
  fun `a window under another parent or in another file is not absorbed`() {
    val head = clone(at(a, 1, 0..5), at(b, 1, 0..5))
    val otherParent = clone(at(a, 2, 1..2), at(b, 3, 1..2))
    val otherFile = clone(at(b, 1, 1..2), at(a, 3, 1..2))
    // Compared as sets, so the order of the result is not checked.
    assertEquals(setOf(head, otherParent, otherFile), listOf(head, otherParent, otherFile).uniteTextRanges().toSet())
  }

  @Test
  fun `neighbours are united even when another parent's windows start in between`() {
    // The parent-2 clone sits between the two parent-1 windows in the list.
    val clones = listOf(clone(at(a, 1, 0..2), at(b, 1, 0..2)), clone(at(a, 2, 1..3), at(b, 2, 5..7)), clone(at(a, 1, 1..3), at(b, 1, 1..3)))
    assertEquals(setOf(clone(at(a, 1, 0..3), at(b, 1, 0..3)), clone(at(a, 2, 1..3), at(b, 2, 5..7))), clones.uniteTextRanges().toSet())
  }
}
