/*
 * Computes and memoizes a hash and weight for lighter syntax tree nodes on demand, recursing
 * through non-noise children, and combines several nodes' results for a range. getHashInfo is the
 * entry point; the private compute methods fill the per-node cache it reads.
 */
package com.jetbrains.clones.core

import com.intellij.lang.LighterAST
import com.intellij.lang.LighterASTNode
import com.intellij.lang.LighterASTTokenNode
import com.jetbrains.clones.languagescope.DuplicateScope
import org.jetbrains.annotations.ApiStatus

@Deprecated("Use LighterAstNodeHashCache instead")
@ApiStatus.ScheduledForRemoval
class LightAstNodeHasher(private val scope: DuplicateScope, private val ast: LighterAST) {
    // Very simple, stupid optimization: we store results for nodes
    private val cache = HashMap<LighterASTNode, HashInfo>()

    /**
     * No static hashCode information (atm) for LighterAstNode.
     * Therefore, this function can be called multiple times for the same node. Therefore, we need caching.
     */
    fun getHashInfo(node: LighterASTNode): HashInfo {
        if (node !in cache)
            computeAndCache(node, ast.getChildren(node).filter { !scope.isNoise(ast, it) })
        // computeAndCache always stores an entry for the node, so this lookup is non-null.
        return cache[node]!!
    }
    fun getRangeInfo(nodes: List<LighterASTNode>): HashInfo {
        require(nodes.isNotEmpty())
        // A single node's range info is exactly its own info, not a combined hash of a one-element
        // list.
        if (nodes.size == 1) return getHashInfo(nodes.first())
        val hashes = nodes.map { getHashInfo(it) }
        val hash = hashes.map(HashInfo::hash).longHash()
        val weight = hashes.sumOf(HashInfo::weight)
        return HashInfo(hash, weight)
    }

    private fun computeAndCache(node: LighterASTNode, children: List<LighterASTNode>) {
        if (node is LighterASTTokenNode) {
            computeAndCacheLeaf(node)
        } else {
            computeAndCacheNode(node, children)
        }
    }
    private fun computeAndCacheLeaf(node: LighterASTTokenNode) {
        val hash = computeLeafHash(node)
        val weight = scope.weightOf(ast, node)
        val info = HashInfo(hash, weight)
        cache[node] = info
    }
    private fun computeAndCacheNode(node: LighterASTNode, nodeChildren: List<LighterASTNode>) {
        val hash = scope.getNormalizedHash(this, ast, node, nodeChildren)
        // Child weights come through getHashInfo, so each child is computed and cached once before
        // its weight is summed.
        val weight = nodeChildren.sumOf{ getHashInfo(it).weight } + scope.weightOf(ast, node)
        val info = HashInfo(hash, weight)
        cache[node] = info
    }

    /**
     * Anonymized tokens hash by token type only, so two such tokens of the same type but different
     * text get equal hashes.
     */
    private fun computeLeafHash(node: LighterASTTokenNode): Long =
        if (!scope.isAnonymized(ast, node)) node.text.hashCode().toLong()
        else node.tokenType.hash()
}
