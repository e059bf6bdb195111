/*
 * Pairs each value from upstream with actionRef and passes the pair downstream.
 */
package com.intellij.vcs.github.ultimate.cache

import kotlinx.coroutines.flow.FlowCollector

class RefreshCacheMapNotNullCollector<T>(
  private val downstream: FlowCollector<Pair<String, String>>,
  private val actionRef: String
) : FlowCollector<T> {
  /**
   * The value must be a non-null String, or the cast throws.
   */
  override suspend fun emit(value: T) =
    downstream.emit(actionRef to (value as String))
}
