/*
 * Prepares Kotlin source for clone detection by choosing which nodes are indexed, how they are
 * normalized and how much each counts. findIndexedElements reduces each function to its body, and
 * the other overrides then judge the nodes inside it. isNoise drops comments, whitespace and
 * braces, and isAnonymized decides per token whether its text is masked, using the
 * indexConfiguration flags from CommonDuplicateScope. weightOf and isIgnoredAsDuplicate set each
 * node's weight and which node kinds are never reported alone; every check compares token type
 * names as strings.
 */
package com.jetbrains.clones.languagescope

import com.intellij.lang.LighterAST
import com.intellij.lang.LighterASTNode
import com.intellij.lang.LighterASTTokenNode
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectFileIndex
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.clones.core.findFirstChildren
import com.jetbrains.clones.languagescope.common.CommonDuplicateScope
import org.jetbrains.annotations.NonNls

class KotlinDuplicateScope : CommonDuplicateScope() {
  override val languageName: String @NlsSafe get() = "Kotlin"

  @NonNls
  private val commonNoiseElements = setOf(
    "EOL_COMMENT", "BLOCK_COMMENT", "SEMICOLON", "WHITE_SPACE", "LBRACE", "RBRACE"
  )

  @NonNls
  private val ignoredNodes = setOf(
    "BLOCK", "WHEN_ENTRY", "VALUE_ARGUMENT_LIST", "FUNCTION_LITERAL", "LAMBDA_EXPRESSION", "LAMBDA_ARGUMENT", "FUN", "BODY", "THEN"
  )

  private val ignoredTokens = setOf(
    "(", ")", ".", ",", "[", "]", "+", "=", "?:", "?.", "!!.", "{", "}", "$", "\${"
  )

  override fun acceptsFile(project: Project, file: VirtualFile): Boolean =
    ProjectFileIndex.getInstance(project).isInSourceContent(file)

  /**
   * Collects the FUN nodes that findFirstChildren finds from the root, then replaces each with the
   * nodes from extractIndexedElements, so code outside function bodies is not indexed.
   */
  override fun findIndexedElements(ast: LighterAST): List<LighterASTNode> =
    findFirstChildren(ast, ast.root) { it.tokenType.toString() == "FUN" }.flatMap { it.extractIndexedElements(ast) }

  override fun isNoise(ast: LighterAST, node: LighterASTNode): Boolean {
    val parent = ast.getParent(node)

    // Every child of a KDoc node is noise; the listed token types are noise under any parent.
    return parent?.tokenType.toString() == "KDoc" || commonNoiseElements.contains(node.tokenType.toString())
  }

  /**
   * Branches are tried in order, so a call target such as foo in foo(x) follows anonymizeFunctions
   * even though it would also pass isIdentifier. Capitalized identifiers under USER_TYPE are kept,
   * and any other token, such as a keyword, is anonymized unless it is a capitalized identifier.
   */
  override fun isAnonymized(ast: LighterAST, node: LighterASTTokenNode): Boolean = when {
    isFunctionName(ast, node) -> indexConfiguration.anonymizeFunctions
    isIdentifier(node) -> indexConfiguration.anonymizeIdentifiers
    isLiteral(node) -> indexConfiguration.anonymizeLiterals
    isType(ast, node) -> false
    else -> !isClassName(node)
  }

  private fun isIdentifier(node: LighterASTTokenNode): Boolean = node.tokenType.toString() == "IDENTIFIER" && node.text.first().isLowerCase()

  private fun LighterAST.getGrandparent(node: LighterASTNode) = getParent(node)?.let { getParent(it) }

  @NonNls
  private fun isFunctionName(ast: LighterAST, node: LighterASTTokenNode): Boolean = node.tokenType.toString() == "IDENTIFIER"
                                                                                    && ast.getGrandparent(node)?.tokenType.toString() == "CALL_EXPRESSION"

  @NonNls
  private fun isLiteral(node: LighterASTTokenNode): Boolean = setOf("INTEGER_LITERAL", "FLOAT_CONSTANT", "REGULAR_STRING_PART")
    .contains(node.tokenType.toString())

  private fun isClassName(node: LighterASTTokenNode): Boolean = node.tokenType.toString() == "IDENTIFIER" && node.text.first().isUpperCase()

  @NonNls
  private fun isType(ast: LighterAST, node: LighterASTTokenNode): Boolean = node.tokenType.toString() == "IDENTIFIER" && ast.getGrandparent(node)?.tokenType?.toString() == "USER_TYPE"

  override fun shouldAnalyzeChildSubsequences(ast: LighterAST, parent: LighterASTNode) =
    parent.tokenType.toString() == "BLOCK"

  override fun isIgnoredAsDuplicate(ast: LighterAST, node: LighterASTNode): Boolean =
    ignoredNodes.contains(node.tokenType.toString())

  /**
   * The BLOCK check runs first, so each direct statement of a block weighs 3 whatever its kind;
   * e.g. for a statement a = b in a block, the statement weighs 3, a and b weigh 1 each and "="
   * weighs 0. Composite nodes elsewhere weigh 0.
   */
  override fun weightOf(ast: LighterAST, node: LighterASTNode): Int = when {
    ast.getParent(node)?.tokenType?.toString() == "BLOCK" -> 3
    node is LighterASTTokenNode && ignoredTokens.contains(node.text) -> 0
    node is LighterASTTokenNode -> 1
    else -> 0
  }

  /**
   * Without "=", the BLOCK nodes that findFirstChildren returns under this function are indexed
   * instead.
   */
  private fun LighterASTNode.extractIndexedElements(ast: LighterAST): List<LighterASTNode> {
    val children = ast.getChildren(this)
    // An "=" among the children marks an expression body: only that expression is indexed
    val isExpression = children.any { it is LighterASTTokenNode && it.text == "=" }

    return if (isExpression) children.takeLast(1)
    else findFirstChildren(ast, this) { it.tokenType.toString() == "BLOCK" }
  }
}
