// Stand-in for the IDE host's presentation API: how a target is shown (text and icon).
package com.intellij.platform.backend.presentation

interface TargetPresentation {
  val presentableText: String

  companion object {
    @JvmStatic
    fun builder(presentableText: String): TargetPresentationBuilder = TargetPresentationBuilder(presentableText, null)
  }
}
