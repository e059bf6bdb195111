// Stand-in for the IDE host's collaboration support: a size limit for a layout (null = no limit).
package com.intellij.collaboration.ui.util

interface DimensionRestrictions {
  fun getWidth(): Int?
  fun getHeight(): Int?

  class ScalingConstant(private val width: Int? = null, private val height: Int? = null) : DimensionRestrictions {
    override fun getWidth(): Int? = width
    override fun getHeight(): Int? = height
  }

  object None : DimensionRestrictions {
    override fun getWidth(): Int? = null
    override fun getHeight(): Int? = null
  }
}
