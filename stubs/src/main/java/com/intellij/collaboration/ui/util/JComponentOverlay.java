// Stand-in for the IDE host's collaboration support: a component with another one centred over it.
package com.intellij.collaboration.ui.util;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import java.awt.Dimension;

public final class JComponentOverlay {
  private JComponentOverlay() { }

  public static JComponent createCentered(JComponent component, JComponent centeredOverlay) {
    JLayeredPane pane = new JLayeredPane() {
      @Override
      public Dimension getPreferredSize() { return component.getPreferredSize(); }

      @Override
      public void doLayout() {
        component.setBounds(0, 0, getWidth(), getHeight());
        Dimension size = centeredOverlay.getPreferredSize();
        centeredOverlay.setBounds((getWidth() - size.width) / 2, (getHeight() - size.height) / 2, size.width, size.height);
      }
    };
    pane.add(component, JLayeredPane.DEFAULT_LAYER);
    pane.add(centeredOverlay, JLayeredPane.POPUP_LAYER);
    return pane;
  }
}
