// Stand-in for the IDE host's collaboration support: a panel that stacks its children top to bottom with a gap.
package com.intellij.collaboration.ui;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import java.awt.Component;

public class VerticalListPanel extends JPanel {
  private final int gap;

  public VerticalListPanel(int gap) {
    this.gap = gap;
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    setOpaque(false);
  }

  @Override
  protected void addImpl(Component comp, Object constraints, int index) {
    // Spaces only JPanels, replacing their border; the IDE's layout spaces every child.
    if (comp instanceof JPanel panel && getComponentCount() > 0 && gap > 0) panel.setBorder(new EmptyBorder(gap, 0, 0, 0));
    super.addImpl(comp, null, index);
  }
}
