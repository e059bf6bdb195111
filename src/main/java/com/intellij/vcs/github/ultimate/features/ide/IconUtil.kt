/*
 * Recolors icon pixels to a single colour while keeping each pixel's own transparency, packaged as
 * a filter supplier for the IDE icon loader.
 */
package com.intellij.vcs.github.ultimate.features.ide

import com.intellij.ui.icons.RgbImageFilterSupplier
import java.awt.Color
import java.awt.image.RGBImageFilter

object IconUtil {
  @JvmStatic
  fun monochromeFilterSupplier(newColor: Color) = object : RgbImageFilterSupplier {
    override fun getFilter(): RGBImageFilter {
      return object : RGBImageFilter() {
        override fun filterRGB(x: Int, y: Int, argb: Int): Int {
          // Masking with the inverse of 0xFFFFFF keeps only the alpha byte, so 0x80123456 filtered
          // with red (255,0,0) becomes 0x80FF0000; the alpha of newColor is ignored.
          return argb and 0xFFFFFF.inv() or
            (newColor.red shl 16) or
            (newColor.green shl 8) or
            (newColor.blue)
        }
      }
    }
  }

}
