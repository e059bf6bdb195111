// Stand-in for the IDE host's presentation API: builds a target presentation.
package com.intellij.platform.backend.presentation

import javax.swing.Icon

class TargetPresentationBuilder internal constructor(private val presentableText: String, private val icon: Icon?) {
  fun icon(icon: Icon?): TargetPresentationBuilder = TargetPresentationBuilder(presentableText, icon)

  /**
   * The icon is not passed on; the platform's presentation keeps it.
   */
  fun presentation(): TargetPresentation = object : TargetPresentation {
    override val presentableText: String = this@TargetPresentationBuilder.presentableText
  }
}
