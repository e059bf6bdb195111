// Stand-in for the IDE host's collaboration support: a read-only pane of (HTML) text; getText gives the text as set.
package com.intellij.collaboration.ui;

import javax.swing.JLabel;

public class SimpleHtmlPane extends JLabel {
  public SimpleHtmlPane(String text) {
    super(text);
  }
}
