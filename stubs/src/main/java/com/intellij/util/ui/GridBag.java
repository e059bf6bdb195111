// Stand-in for the IDE host: GridBagConstraints with a cursor (nextLine/next) and defaults for each new cell.
package com.intellij.util.ui;

import java.awt.GridBagConstraints;
import java.awt.Insets;

public class GridBag extends GridBagConstraints {
  private double defaultWeightY;
  private int defaultAnchor = CENTER;
  private int defaultFill = NONE;
  private int defaultPaddingX;

  public GridBag() {
    gridx = -1;
    gridy = -1;
  }

  public GridBag setDefaultWeightY(double weight) { defaultWeightY = weight; return this; }

  public GridBag setDefaultAnchor(int anchor) { defaultAnchor = anchor; return this; }

  public GridBag setDefaultFill(int fill) { defaultFill = fill; return this; }

  public GridBag setDefaultPaddingX(int padding) { defaultPaddingX = padding; return this; }

  public GridBag nextLine() {
    gridy++;
    gridx = -1;
    return this;
  }

  public GridBag next() {
    gridx++;
    gridwidth = 1;
    weightx = 0;
    weighty = defaultWeightY;
    anchor = defaultAnchor;
    fill = defaultFill;
    ipadx = defaultPaddingX;
    insets = new Insets(0, 0, 0, 0);
    return this;
  }

  public GridBag weightx(double weight) { weightx = weight; return this; }

  public GridBag coverLine() { gridwidth = REMAINDER; return this; }
}
