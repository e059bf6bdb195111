/*
 * Turns an untyped upstream flow into a CharSequence flow by passing each upstream value through a
 * ShowReviewMapNotNullFlowCollector.
 */
package org.jetbrains.plugins.github.pullrequest.ui.editor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ShowReviewMapNotNullFlow(private val upstream: Flow<*>) : Flow<CharSequence> {
  override suspend fun collect(collector: FlowCollector<CharSequence>) {
    // Upstream is collected anew on each collect call, so nothing runs until this flow is
    // collected.
    upstream.collect(ShowReviewMapNotNullFlowCollector(collector))
  }
}
