/*
 * Walks a lighter syntax tree bottom-up without recursion, giving each non-noise node a hash and a
 * weight and recording hash fragments for heavy enough nodes. traverse pushes the root's frame,
 * and each next call takes one step: it descends into a composite child, hashes a token in place,
 * or finishes a node and hands its result to the parent's frame. Fragments collect in one list.
 */
package com.jetbrains.clones.core

import com.intellij.lang.LighterAST
import com.intellij.lang.LighterASTNode
import com.intellij.lang.LighterASTTokenNode
import com.intellij.openapi.util.TextRange
import com.intellij.util.containers.Stack
import com.jetbrains.clones.languagescope.DuplicateScope
import com.jetbrains.clones.structures.CodeFragment
import com.jetbrains.clones.structures.HashFragment
import java.util.ArrayDeque
import java.util.Deque

/**
 * Tree traversal.
 * An implementation of Depth-first search based on an explicit stack.
 * This is used to calculate the [HashFragment], see [scope] for details
 */
internal class HashFragmentCollector(val ast: LighterAST, val scope: DuplicateScope) {
    /**
     * One stack frame holds the node, the results of its finished children in source order, and
     * the non-noise children still to visit, taken from the front.
     */
    private class NodeState(
        val node: LighterASTNode,
        val processedChildren: MutableList<NodeInfo>,
        val unprocessedChildren: Deque<LighterASTNode>
    )

    private val stack = Stack<NodeState>()
    private val collector: MutableList<HashFragment> = ArrayList()
    private val cache = LighterAstNodeHashCache()

    private val windowSize = scope.indexConfiguration.windowSize

    /**
     * Ids start at 1 and are handed out only to nodes whose child subsequences are hashed, tying
     * each window fragment to its parent.
     */
    private var nextNodeId: Int = 1
    private fun generateNextId(): Int = this.nextNodeId++

    private fun processNode(nodeInfo: NodeInfo, children: List<NodeInfo>) {
        val node = nodeInfo.node
        // Nodes lighter than the window size produce no fragment, neither for themselves nor for
        // windows over their children.
        if (nodeInfo.weight >= windowSize) {
            if (!scope.isIgnoredAsDuplicate(ast, node))
                collector.add(
                    HashFragment(
                        nodeInfo.hash,
                        CodeFragment.of(TextRange(node.startOffset, node.endOffset))
                    )
                )

            if (scope.shouldAnalyzeChildSubsequences(ast, node)) {
                val parentNodeId = generateNextId()
                val windows = children.withIndex().toList().weightedWindow(windowSize) { it.value.weight }
                windows.forEach { nodeRange ->
                    var hash = 0L
                    // Child hashes are folded in order, so child hashes 2 then 3 give 37 * (37 * 0
                    // + 2) + 3 = 77; the same children in another order give another hash.
                    nodeRange.forEach { hash = 37 * hash + it.value.hash }
                    val firstNode = nodeRange.first()
                    val lastNode = nodeRange.last()

                    // The text range runs from the first child's start to the last child's end, so
                    // it also covers any noise children lying between them.
                    collector.add(
                        HashFragment(
                            hash,
                            CodeFragment.of(
                                parentNodeId, (firstNode.index..lastNode.index),
                                TextRange(firstNode.value.node.startOffset, lastNode.value.node.endOffset)
                            )
                        )
                    )
                }
            }
        }
    }

    private fun createInitialNodeState(node: LighterASTNode): NodeState {
        val children = ast.getChildren(node)
        // noise children are skipped and never hashed
        val unprocessedQueue = ArrayDeque<LighterASTNode>(children.size)
        children.forEach { child ->
            if (!scope.isNoise(ast, child)) unprocessedQueue.addLast(child)
        }
        return NodeState(node, ArrayList(children.size), unprocessedQueue)
    }

    private fun next() {
        val head = stack.pop()
        if (head.unprocessedChildren.isNotEmpty()) {
            val childNode = head.unprocessedChildren.removeFirst()
            if (childNode is LighterASTTokenNode) {
                val hash = scope.hashOf(cache, ast, childNode, emptyList())
                val weight = scope.weightOf(ast, childNode)
                head.processedChildren.add(NodeInfo(childNode, hash, weight))
                stack.push(head)
            } else {
                // The parent goes below the child, so the child finishes first and its result
                // lands in the parent's list before the next sibling is visited, which keeps
                // source order.
                stack.push(head)
                stack.push(createInitialNodeState(childNode))
            }
        } else {
            val hash = scope.hashOf(cache, ast, head.node, head.processedChildren)
            // Weight is the node's own weight plus that of its non-noise children, so it only
            // grows toward the root.
            val weight = scope.weightOf(ast, head.node) + head.processedChildren.sumOf { it.weight }
            val nodeInfo = NodeInfo(head.node, hash, weight)
            processNode(nodeInfo, head.processedChildren)
            // Only the root has no parent frame; its result is appended nowhere, and the loop in
            // traverse stops.
            if (stack.isNotEmpty())
                stack.pop().let {
                    it.processedChildren.add(nodeInfo)
                    stack.push(it)
                }
        }
    }

    fun traverse(node: LighterASTNode) {
        stack.push(createInitialNodeState(node))
        while (stack.isNotEmpty()) {
            next()
        }
    }

    /**
     * This is the same list traversal appends to, so later traverse calls add to it.
     */
    fun getCollectedFragments(): List<HashFragment> = collector
}
