// Stand-in for the IDE host's collaboration support: a scroll pane that paints no background.
package com.intellij.collaboration.ui;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

public class TransparentScrollPane extends JScrollPane {
  public TransparentScrollPane(JComponent content) {
    super(content);
    setOpaque(false);
    getViewport().setOpaque(false);
    setBorder(null);
  }
}
