// Stand-in for the IDE host's documentation API: documentation HTML, given now or computed later.
package com.intellij.platform.backend.documentation

sealed interface DocumentationResult {
  /** Documentation ready now. */
  data class Documentation(val html: String) : DocumentationResult

  /** Documentation computed by the supplier (run it in a coroutine). */
  class AsyncDocumentation(val supplier: suspend () -> DocumentationResult?) : DocumentationResult

  companion object {
    @JvmStatic
    fun documentation(html: String): Documentation = Documentation(html)

    @JvmStatic
    fun asyncDocumentation(supplier: suspend () -> DocumentationResult?): DocumentationResult = AsyncDocumentation(supplier)
  }
}
