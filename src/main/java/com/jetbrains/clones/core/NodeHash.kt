/*
 * Pairs a light-tree node with its hash. NodeInfo adds a weight for internal use, and HashInfo
 * carries a hash and weight without a node.
 */
package com.jetbrains.clones.core

import com.intellij.lang.LighterASTNode

interface NodeHash {
  val node: LighterASTNode
  val hash: Long
}

internal data class NodeInfo(override val node: LighterASTNode, override val hash: Long, val weight: Int) : NodeHash

data class HashInfo(val hash: Long, val weight: Int)

/**
 * Handed to [com.jetbrains.clones.languagescope.DuplicateScope.hashOf] during one traversal.
 */
class LighterAstNodeHashCache
