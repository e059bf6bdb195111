// Stand-in for the IDE host's documentation API: a symbol that has documentation.
package com.intellij.platform.backend.documentation

import com.intellij.model.Pointer

interface DocumentationSymbol {
  fun createPointer(): Pointer<out DocumentationSymbol>

  fun getDocumentationTarget(): DocumentationTarget
}
