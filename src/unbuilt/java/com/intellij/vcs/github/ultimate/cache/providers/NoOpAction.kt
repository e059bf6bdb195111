/*
 * Function object that takes no arguments and does nothing when invoked.
 */
package com.intellij.vcs.github.ultimate.cache.providers

object NoOpAction : () -> Unit {
  override fun invoke() {
  }
}
