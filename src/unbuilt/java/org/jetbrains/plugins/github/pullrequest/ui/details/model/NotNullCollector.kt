package org.jetbrains.plugins.github.pullrequest.ui.details.model

import com.intellij.collaboration.util.ComputedResult
import com.intellij.collaboration.util.getOrNull
import kotlinx.coroutines.flow.FlowCollector

// Forwards only the non-null values of computed results to the wrapped collector
class NotNullCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<Any?> {

  /**
   * The cast is unchecked because emit accepts Any?, so a value that is not a ComputedResult
   * throws ClassCastException.
   */
  @Suppress("UNCHECKED_CAST")
  override suspend fun emit(value: Any?) {
    // A null result, and any non-success result that getOrNull maps to null, emits nothing instead
    // of forwarding null.
    val resultValue = (value as ComputedResult<T?>).getOrNull() ?: return
    collector.emit(resultValue)
  }
}
