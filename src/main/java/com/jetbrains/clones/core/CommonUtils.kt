/*
 * Cuts a list into overlapping windows of minimum total weight and builds Long hashes for
 * LighterAST nodes and token lists. The window code works on prefix sums: cumulativeSum builds
 * them once, weightOf reads a range's weight through getCumulativeWeight, and findNext uses that
 * to step from one window to the next. The hash helpers fold child hashes with base 37, hash
 * tokens by type or by text, and collect the topmost matching nodes of a subtree.
 */
package com.jetbrains.clones.core

import com.intellij.lang.LighterAST
import com.intellij.lang.LighterASTNode
import com.intellij.lang.LighterASTTokenNode
import com.intellij.psi.impl.source.tree.RecursiveLighterASTNodeWalkingVisitor
import com.intellij.psi.tree.IElementType

// Slides a window over the list; each window is the shortest run whose total weight reaches minWeight.
fun <T> List<T>.weightedWindow(minWeight: Int, weightBy: (T) -> Int): List<List<T>> {
  val weights = map { weightBy(it) }
  val cumulativeWeights = weights.cumulativeSum()
  val left = 0
  // The first window ends at the first index whose weight from 0 reaches minWeight; this is null
  // when the whole list is too light. For example, weights [1,1,1] with minWeight 2 give 0..1.
  val right = (0..size).firstOrNull { weightOf(cumulativeWeights, left..it) >= minWeight }
  return if (right != null) {
    // Each step yields the next window, and the last one findNext returns ends at size, where
    // takeWhile drops it. So [1,1,1] with minWeight 2 yields 0..1 and 1..2.
    generateSequence(left..right) { findNext(minWeight, cumulativeWeights, it) }
      .takeWhile { it.last < size }
      .map { slice(it) }
      .toList()
  } else {
    emptyList()
  }
}

private fun List<Int>.cumulativeSum(): List<Int> {
  var sum = 0
  return map {
    sum += it
    sum
  }
}

private fun List<Int>.getCumulativeWeight(position: Int) = when {
  position in indices -> this[position]
  // An index past the end counts as the full total and index -1 counts as zero, so weightOf also
  // works on ranges that start at 0 or end at size.
  position >= size -> lastOrNull() ?: 0
  else -> 0
}

private fun weightOf(cumulativeWeights: List<Int>, range: IntRange): Int {
  return cumulativeWeights.getCumulativeWeight(range.last) - cumulativeWeights.getCumulativeWeight(range.first - 1)
}

// Shrinks the window from the left if it stays heavy enough, otherwise shifts it, otherwise moves its start on by one and
// grows it to the right until it is heavy enough (past the end when it never is).
private fun findNext(minWeight: Int, cumulativeWeights: List<Int>, window: IntRange) = when {
  weightOf(cumulativeWeights, window.first + 1..window.last) >= minWeight -> {
    window.first + 1..window.last
  }
  weightOf(cumulativeWeights, window.first + 1..window.last + 1) >= minWeight -> {
    window.first + 1..window.last + 1
  }
  else -> {
    window.first + 1..((window.last + 2..cumulativeWeights.size).firstOrNull { weightOf(cumulativeWeights, window.first + 1..it) >= minWeight } ?: cumulativeWeights.size)
  }
}

fun List<Long>.longHash(): Long {
  // Long overflow wraps silently; [1, 2] folds to (0*37+1)*37+2 = 39.
  return fold(0L) { result, hash -> result * 37 + hash }
}

fun nodeListHash(nodes: List<NodeHash>): Long {
  return nodes.fold(0L) { accum, child -> accum * 37 + child.hash }
}

fun hashOf(node: LighterASTTokenNode, anonymized: Boolean): Long {
  return if (anonymized) {
    // Anonymized mode ignores the text, so tokens of the same type and language hash alike.
    node.tokenType.hash()
  } else {
    node.text.hashCode().toLong()
  }
}

fun nodeListHash(hasher: LightAstNodeHasher, nodes: List<LighterASTNode>): Long {
  return nodes.fold(0L) { accum, child -> accum * 37 + hasher.getHashInfo(child).hash }
}

fun findFirstChildren(ast: LighterAST, node: LighterASTNode, condition: (LighterASTNode) -> Boolean): List<LighterASTNode> {
  val nodes = mutableListOf<LighterASTNode>()
  val visitor = object : RecursiveLighterASTNodeWalkingVisitor(ast) {
    override fun visitNode(element: LighterASTNode) {
      // A matching node is kept and its subtree skipped, so only the topmost matches are returned;
      // the start node itself may match.
      if (condition(element)) {
        nodes.add(element)
      } else {
        super.visitNode(element)
      }
    }
  }
  visitor.visitNode(node)
  return nodes
}

fun IElementType.hash(): Long {
  return language.id.hashCode() + 37 * debugName.hashCode().toLong()
}
