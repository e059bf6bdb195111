package com.jetbrains.clones.structures

import com.intellij.openapi.util.TextRange

/**
 * A piece of code in one file: a whole node ([parentNodeId] 0, empty [nodeRange]) or a window of
 * sibling nodes, [nodeRange] being their indices under the parent numbered [parentNodeId].
 */
data class CodeFragment(val parentNodeId: Int, val nodeRange: IntRange, val textRange: TextRange) {
  companion object {
    fun of(parentNodeId: Int, nodeRange: IntRange, textRange: TextRange): CodeFragment = CodeFragment(parentNodeId, nodeRange, textRange)

    /**
     * A whole-node fragment: parent id 0 and IntRange.EMPTY, which is 1..0 and is saved as first
     * 1, last 0.
     */
    fun of(textRange: TextRange): CodeFragment = CodeFragment(0, IntRange.EMPTY, textRange)
  }
}
