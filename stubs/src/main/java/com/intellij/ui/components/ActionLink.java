// Stand-in for the IDE host: a link-styled button that runs an action on click.
package com.intellij.ui.components;

import javax.swing.JButton;
import java.awt.event.ActionListener;

public class ActionLink extends JButton {
  public ActionLink(String text, ActionListener listener) {
    super(text);
    addActionListener(listener);
    setBorderPainted(false);
    setContentAreaFilled(false);
  }
}
