/*
 * Merges clones whose main fragments overlap or sit side by side under the same parent node into
 * larger clones. uniteTextRanges sorts the clones and runs them through a deque, where processHead
 * compares the front two and either pushes back a merged clone, drops a covered one, or emits the
 * head. Merging goes through union and uniteIntersected, which widen the main fragment and pair up
 * duplicates that grow by the same number of nodes; all range helpers treat IntRange bounds as
 * inclusive.
 */
package com.jetbrains.clones.core.postprocessing

import com.intellij.openapi.fileEditor.FileDocumentManager
import com.jetbrains.clones.structures.CodeFragment
import com.jetbrains.clones.structures.CodeFragmentClone
import com.jetbrains.clones.structures.FileCodeFragment
import java.util.Deque
import java.util.LinkedList
import kotlin.math.max
import kotlin.math.min

infix fun FileCodeFragment.intersects(other: FileCodeFragment): Boolean {
    return this.file == other.file
            && this.codeFragment.parentNodeId == other.codeFragment.parentNodeId
            && codeFragment.nodeRange.intersects(other.codeFragment.nodeRange)
}

/**
 * Bounds are inclusive: 1..3 and 3..5 intersect, 1..3 and 4..5 do not.
 */
infix fun IntRange.intersects(other: IntRange): Boolean {
    return this.first <= other.last && this.last >= other.first
}

infix fun IntRange.contains(other: IntRange): Boolean {
    return this.intersects(other) && this.first <= other.first && this.last >= other.last
}

/**
 * Gives the smallest range covering both and fills any gap, so 1..2 with 5..6 gives 1..6; the
 * callers here only pass ranges that canBeUnited has accepted.
 */
private infix fun IntRange.union(other: IntRange): IntRange {
    return IntRange(min(this.first, other.first), max(this.last, other.last))
}

// Orders ranges by start, then by end
private operator fun IntRange.compareTo(other: IntRange): Int {
    return if (this.first != other.first) this.first - other.first else this.last - other.last
}

fun FileCodeFragment.getText(): String {
    val document = FileDocumentManager.getInstance().getDocument(this.file)!!
    return document.getText(codeFragment.textRange)
}

fun List<CodeFragmentClone>.uniteTextRanges(): List<CodeFragmentClone> {
    // Sorting by file, parent and then the main fragment's start keeps the neighbours under one
    // parent together, so each clone needs comparing only with the one after it.
    val deque = LinkedList<CodeFragmentClone>(this.sortedWith(compareBy({ it.main.file.path }, { it.main.codeFragment.parentNodeId }, { it.main.codeFragment.nodeRange.first })))
    val result = ArrayList<CodeFragmentClone>()

    // Each pass takes one or two clones off the front and pushes back at most one, so the deque
    // shrinks every pass and the loop ends.
    while (deque.isNotEmpty()) {
        processHead(deque)?.let { result.add(it) }
    }

    return result
}

private fun processHead(deque: Deque<CodeFragmentClone>): CodeFragmentClone? {
    val head = deque.poll() ?: return null
    // When only one clone is left, it is emitted unchanged.
    val second = deque.poll() ?: return head

    // A merged clone goes back on the front so it can absorb the next neighbour too; mains 1..2,
    // 3..4 and 5..6 become one clone over 1..6 if their duplicates line up.
    val united = head.union(second)
    return if (united != null) {
        deque.push(united)
        null
    } else if (head.main.intersects(second.main)) {
        deque.push(head)
        null
    } else {
        deque.push(second)
        head
    }
}

/**
 * Like [intersects], node ranges are compared only within one file and parent.
 */
infix fun FileCodeFragment.contains(other: FileCodeFragment): Boolean {
    return this.file == other.file
            && this.codeFragment.parentNodeId == other.codeFragment.parentNodeId
            && this.codeFragment.nodeRange contains other.codeFragment.nodeRange
}

/**
 * Returns this unchanged when its main covers the other's main, and null when the mains are in
 * different files or parents or leave a gap. Otherwise it returns the merged clone, which is also
 * null when no duplicates pair up.
 */
infix fun CodeFragmentClone.union(other: CodeFragmentClone): CodeFragmentClone? {
    return when {
        this.main contains other.main -> this
        !(this.main canBeUnited other.main) -> null
        else -> this.uniteIntersected(other)
    }
}

/**
 * This check is one-sided: the other range may start at most one node after this one ends. So 2..4
 * with 5..7 qualifies, but 5..7 with 2..4 does not, which fits the start-sorted order used by
 * processHead.
 */
private infix fun FileCodeFragment.canBeUnited(other: FileCodeFragment): Boolean {
    return this.file == other.file
            && this.codeFragment.parentNodeId == other.codeFragment.parentNodeId
            // Nodes must intersect or be next to each other
            && IntRange(this.codeFragment.nodeRange.first, this.codeFragment.nodeRange.last + 1) intersects other.codeFragment.nodeRange
}

private fun CodeFragmentClone.uniteIntersected(other: CodeFragmentClone): CodeFragmentClone? {
    val unitedMain = this.main union other.main
    val unitedNodes = this.main countUnitedNodes other.main
    // Duplicates that overlap the merged main region are dropped before pairing.
    val otherNoIntersectionOthers = other.duplicates.filterNot { it intersects unitedMain }
    val thisNoIntersectionOthers = this.duplicates.filterNot { it intersects unitedMain }

    // Each of this clone's duplicates pairs with the first of the other's duplicates that touches
    // it and grows past its end by as many nodes as the main did; unpaired ones are dropped. For
    // main 2..4 with 3..6 (grows 2), duplicate 10..12 pairs with 11..14 but not with 11..13.
    val unitedOthers = thisNoIntersectionOthers.mapNotNull { thisOther ->
        otherNoIntersectionOthers.find { otherOther -> thisOther canBeUnited otherOther && thisOther countUnitedNodes otherOther == unitedNodes }?.let {
            it union thisOther
        }
    }

    // Without any paired duplicates, the mains are not merged and processHead falls back to its
    // other cases.
    if (unitedOthers.isEmpty()) {
        return null
    }

    return CodeFragmentClone(unitedMain, unitedOthers)
}

/**
 * Counts the nodes the union reaches past this fragment's last node, or 0 when other ends inside
 * this.
 */
private infix fun FileCodeFragment.countUnitedNodes(other: FileCodeFragment): Int {
    val union = this.codeFragment.nodeRange union other.codeFragment.nodeRange
    return union.last - this.codeFragment.nodeRange.last
}

/**
 * Keeps this fragment's parent id; canBeUnited has already required both fragments to share it.
 */
private infix fun CodeFragment.union(other: CodeFragment): CodeFragment {
    return CodeFragment.of(
            this.parentNodeId,
            this.nodeRange union other.nodeRange,
            this.textRange.union(other.textRange)
    )
}

private infix fun FileCodeFragment.union(other: FileCodeFragment): FileCodeFragment {
    return FileCodeFragment(
            this.file,
            this.codeFragment union other.codeFragment
    )
}
