package com.jetbrains.clones.languagescope

import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.options.OptPane
import com.intellij.codeInspection.options.OptionController
import com.intellij.lang.LighterAST
import com.intellij.lang.LighterASTNode
import com.intellij.lang.LighterASTTokenNode
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.clones.configuration.DuplicateIndexConfiguration
import com.jetbrains.clones.configuration.DuplicateInspectionConfiguration
import com.jetbrains.clones.configuration.DuplicatesBundle
import com.jetbrains.clones.core.LightAstNodeHasher
import com.jetbrains.clones.core.LighterAstNodeHashCache
import com.jetbrains.clones.core.NodeHash
import com.jetbrains.clones.core.hashOf
import com.jetbrains.clones.core.nodeListHash
import com.jetbrains.clones.languagescope.common.HideDuplicatesFix
import com.jetbrains.clones.languagescope.common.ShowDuplicatesLikeThisFix
import com.jetbrains.clones.structures.TextClone

import javax.swing.JComponent
import javax.swing.JPanel

import org.jetbrains.annotations.ApiStatus

/**
 * Allows to provide language-specific stuff for the duplicate finder.
 * This interface is not a language provider though.
 * When in doubt, it probably belongs in [com.jetbrains.clones.core].
 */
interface DuplicateScope {
  /**
   * The name of the programming language supported by this duplicate scope.
   *
   * This text is shown to users in the settings, so it should be short and just describe
   * the language ("Java", "JavaScript" etc...)
   */
  @get:NlsSafe
  val languageName: String

  @ApiStatus.ScheduledForRemoval
  @Deprecated("Duplicated by DuplicateScope.languageName", ReplaceWith("languageName"))
  fun getPresentableName(): String = languageName

  /**
   * Its enabled flag gates whether files of this scope are indexed at all.
   */
  val indexConfiguration: DuplicateIndexConfiguration

  /** Allows to fine-tune if a file should be included (indexed) when a duplicates scope is selected. */
  fun acceptsFile(project: Project, file: VirtualFile): Boolean = true

  /**
   * Returns the elements of [ast] that should be analyzed; by default, the root node.
   *
   * E.g. when analyzing a Java class, it is okay to return the `JAVA_FILE` root node
   * of [LighterAST] and let it find all methods. However, when looking for duplicate
   * methods, it would return the methods' [LighterASTNode]s directly, for efficiency.
   */
  fun findIndexedElements(ast: LighterAST): List<LighterASTNode> = listOf(ast.root)

  /** Desugaring tokens and fake elements, like commas, brackets, etc. as well as significant constants and variables. */
  fun isNoise(ast: LighterAST, node: LighterASTNode): Boolean

  /**
   * Checks if token's actual variable name or constant value really matters or can be anonymized.
   */
  fun isAnonymized(ast: LighterAST, node: LighterASTTokenNode): Boolean

  /**
   * Disallows analyzing subsequences of children if this node is present into this node's subsequence.
   * It means that this node is found in the middle of the "smart" part of duplicate (not on the margin), so this "smart" part
   * should be removed to its children.
   *
   * Use [shouldAnalyzeChildSubsequences].
   */
  @ApiStatus.ScheduledForRemoval
  @Deprecated("Use DuplicateScope.shouldAnalyzeChildSubsequences() instead")
  fun isInseparableAsDuplicate(ast: LighterAST, node: LighterASTNode): Boolean = true

  /**
   * By default this inverts the deprecated isInseparableAsDuplicate, which returns true, so child
   * subsequences are not analyzed unless one of the two is overridden.
   */
  fun shouldAnalyzeChildSubsequences(ast: LighterAST, parent: LighterASTNode): Boolean = !isInseparableAsDuplicate(ast, parent)

  /**
   * Returns `true` if subtree found as a morph should be rejected as a duplicate.
   */
  fun isIgnoredAsDuplicate(ast: LighterAST, node: LighterASTNode): Boolean

  /**
   * Weight of a node, used when measuring fragment size against settings such as minimum size.
   */
  fun weightOf(ast: LighterAST, node: LighterASTNode): Int

  /** A custom way to compute a hash of a [node] that enables normalizing noise and preserving anonymized non-noise. */
  @ApiStatus.ScheduledForRemoval
  @Deprecated("Use DuplicateScope.hashOf instead")
  fun getNormalizedHash(
    hasher: LightAstNodeHasher, ast: LighterAST, node: LighterASTNode, nodeChildren: List<LighterASTNode>,
  ): Long =
    nodeListHash(hasher, nodeChildren)

  /**
   * Kept only for older implementations; the default returns an empty panel.
   */
  @ApiStatus.ScheduledForRemoval
  @Deprecated("Use createOptions() and createOptionController() instead")
  fun createConfigurationPanel(state: DuplicateInspectionConfiguration): JPanel =
    JPanel()

  /**
   * Binds the "minSize" option id used in createOptions to the configuration property; ids must
   * match between the two.
   */
  fun createOptionController(state: DuplicateInspectionConfiguration): OptionController =
    OptionController.empty()
      .onValue("minSize", state::minSize)

  /**
   * Get the options for the duplicate search settings; by default, only the common option
   * "Minimum size".
   *
   * Pass corresponding properties of the inspection configuration into [createOptionController]
   * to bind the values.
   */
  fun createOptions(): OptPane {
    // Minimum size is limited to the range 15 to 10000.
    return OptPane.pane(OptPane.number("minSize", DuplicatesBundle.message("duplicate.settings.inspection.common.length"), 15, 10000))
  }

  /**
   * @return a configurable where the user sets index parameters;
   * by default, an empty panel named after the [languageName].
   */
  fun createIndexConfigurable(): Configurable =
    object : Configurable {
      // Never reports modifications, so apply is never needed and does nothing.
      override fun isModified(): Boolean = false
      override fun getDisplayName() = languageName
      override fun createComponent(): JComponent = JPanel()
      override fun apply() {}
    }

  /**
   * Provides the initial inspection settings for this scope.
   */
  fun createDefaultConfiguration(): DuplicateInspectionConfiguration

  /**
   * Creates quick fixes that will be available for all kinds of [textClone]s found by the duplicate search.
   *
   * The default implementations add the fix for showing other clones of the same clone
   * and the fix for hiding it.
   *
   * Use [processDuplicate] to perform analysis of the [textClone]
   */
  fun createQuickFixes(project: Project, textClone: TextClone): List<LocalQuickFix> {
    // Default fixes, in order: show other clones like this one, then hide it.
    return listOf(
      ShowDuplicatesLikeThisFix(textClone),
      HideDuplicatesFix(this, textClone)
    )
  }

  /**
   * Processes a [textClone] found by the duplicate search, computing custom data to be used later in
   * [createQuickFixes]
   */
  fun processDuplicate(project: Project, textClone: TextClone): TextClone?

  /** Increment when [isIgnoredAsDuplicate], [getNormalizedHash] or [isNoise] changes! */
  val indexVersion: Int
    get() = 1

  /**
   * Tokens are hashed by themselves with anonymization as decided by isAnonymized; composite nodes
   * combine their children's hashes. Changing this affects stored hashes, so indexVersion should
   * be incremented.
   */
  fun hashOf(cache: LighterAstNodeHashCache, ast: LighterAST, node: LighterASTNode, children: List<NodeHash>): Long =
    if (node is LighterASTTokenNode) {
      hashOf(node, isAnonymized(ast, node))
    }
    else {
      nodeListHash(children)
    }
}
