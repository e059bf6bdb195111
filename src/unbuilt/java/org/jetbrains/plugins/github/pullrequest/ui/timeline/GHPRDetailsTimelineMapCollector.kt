/*
 * Passes each pull-request details result through ComputedResult.map with a DetailsMapper built
 * from the view model, then forwards the mapped result downstream as T.
 */
package org.jetbrains.plugins.github.pullrequest.ui.timeline

import com.intellij.collaboration.util.ComputedResult
import com.intellij.collaboration.util.map
import kotlinx.coroutines.flow.FlowCollector

class GHPRDetailsTimelineMapCollector<T>(
  private val downstream: FlowCollector<T>,
  private val model: GHPRDetailsTimelineViewModel
) : FlowCollector<ComputedResult<GHPRDetailsState>> {
  override suspend fun emit(value: ComputedResult<GHPRDetailsState>) {
    // T must match the mapped result's type, because the cast goes unchecked once T is erased.
    return downstream.emit(value.map(DetailsMapper(model)) as T)
  }
}
