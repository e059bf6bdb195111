package com.intellij.vcs.github.ultimate.features.cache

/**
 * Records one (action, version) pair in the [catalog].
 */
internal class RecordActionVersion(
  private val catalog: GitHubActionsCatalog,
) : suspend (Pair<String, String>) -> Unit {
  /**
   * Each emitted pair is passed to processActionVersion unchanged.
   */
  override suspend fun invoke(pair: Pair<String, String>) = catalog.processActionVersion(pair)
}
