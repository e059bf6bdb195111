package com.jetbrains.clones.index

import com.intellij.openapi.util.TextRange
import com.intellij.util.io.DataExternalizer
import com.jetbrains.clones.structures.CodeFragment
import java.io.DataInput
import java.io.DataOutput

/**
 * Writes the count, then per fragment its parent id, the raw first and last node index (so an
 * empty range reads back empty) and the text range.
 */
object TextRangesExternalizer : DataExternalizer<HashSet<CodeFragment>> {
  override fun save(out: DataOutput, value: HashSet<CodeFragment>) {
    out.writeInt(value.size)
    for (fragment in value) {
      out.writeInt(fragment.parentNodeId)
      out.writeInt(fragment.nodeRange.first)
      out.writeInt(fragment.nodeRange.last)
      out.writeInt(fragment.textRange.startOffset)
      out.writeInt(fragment.textRange.endOffset)
    }
  }

  override fun read(input: DataInput): HashSet<CodeFragment> {
    // A count of zero reads back as an empty set.
    val size = input.readInt()
    val result = HashSet<CodeFragment>(size)
    repeat(size) {
      val parentNodeId = input.readInt()
      // Reads in the order save writes: first, last, then start and end offsets. Kotlin evaluates
      // the arguments left to right.
      val nodeRange = IntRange(input.readInt(), input.readInt())
      val textRange = TextRange(input.readInt(), input.readInt())
      result.add(CodeFragment.of(parentNodeId, nodeRange, textRange))
    }
    return result
  }
}
