package com.jetbrains.clones.core

import com.intellij.lang.LighterAST
import com.jetbrains.clones.languagescope.DuplicateScope
import com.jetbrains.clones.structures.HashFragment

/**
 * One collector per file, so parent ids stay unique across all of the scope's indexed elements.
 */
fun collectHashFragments(ast: LighterAST, scope: DuplicateScope): List<HashFragment> {
  // Every indexed element shares this collector, so all their fragments come back in one list.
  val collector = HashFragmentCollector(ast, scope)
  scope.findIndexedElements(ast).forEach { collector.traverse(it) }
  return collector.getCollectedFragments()
}
