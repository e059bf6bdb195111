// Stand-in for the IDE host's collaboration support: shows a popup and suspends until it is closed.
package com.intellij.collaboration.ui.util.popup

import com.intellij.collaboration.ui.codereview.list.search.ShowDirection
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.ui.awt.RelativePoint
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * direction is ignored here; the IDE places the popup by it.
 */
suspend fun JBPopup.showAndAwait(point: RelativePoint, direction: ShowDirection) {
  try {
    suspendCancellableCoroutine { continuation ->
      addListener { if (continuation.isActive) continuation.resume(Unit) }
      show(point)
    }
  }
  finally {
    cancel()
  }
}
