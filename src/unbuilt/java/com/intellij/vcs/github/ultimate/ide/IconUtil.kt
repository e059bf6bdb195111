/*
 * Creates image filters that recolor an icon to one color while keeping each pixel's transparency.
 * Every getFilter call returns a new filter instance.
 */
package com.intellij.vcs.github.ultimate.ide

import com.intellij.ui.icons.RgbImageFilterSupplier
import java.awt.Color
import java.awt.image.RGBImageFilter
import kotlin.jvm.JvmStatic

object IconUtil {
  @JvmStatic
  fun monochromeFilterSupplier(newColor: Color): RgbImageFilterSupplier {
    return object : RgbImageFilterSupplier {
      override fun getFilter(): RGBImageFilter {
        return object : RGBImageFilter() {
          /**
           * The new color's own alpha is dropped; for example, pixel 0x80123456 with red
           * 0xFFFF0000 yields 0x80FF0000.
           */
          override fun filterRGB(x: Int, y: Int, rgb: Int): Int {
            // keep the source alpha, paint every pixel with the new color
            return (rgb and 0xFF000000.toInt()) or (newColor.rgb and 0x00FFFFFF)
          }
        }
      }
    }
  }
}
