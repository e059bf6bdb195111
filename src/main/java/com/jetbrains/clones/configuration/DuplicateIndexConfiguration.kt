package com.jetbrains.clones.configuration

/**
 * What a scope indexes: whether at all, the smallest fragment weight, and which names and
 * literals are compared by kind only.
 */
interface DuplicateIndexConfiguration {
  var isEnabled: Boolean
  /**
   * windowSize is the minimum weight a fragment must reach to be indexed.
   */
  val windowSize: Int
  val anonymizeFunctions: Boolean
  val anonymizeIdentifiers: Boolean
  val anonymizeLiterals: Boolean
}
