// Stand-in for the IDE host: supplies the image filter that recolours an icon.
package com.intellij.ui.icons;

import java.awt.image.RGBImageFilter;

public interface RgbImageFilterSupplier {
  RGBImageFilter getFilter();
}
