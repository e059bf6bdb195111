// Stand-in for the IDE host: creates popups; getShownPopups() lists those shown and not closed yet (what a user would see).
package com.intellij.openapi.ui.popup;

import javax.swing.JComponent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class JBPopupFactory {
  private static final JBPopupFactory INSTANCE = new JBPopupFactory();
  static final List<JBPopup> SHOWN = new CopyOnWriteArrayList<>();

  public static JBPopupFactory getInstance() { return INSTANCE; }

  /**
   * The focus component is ignored in this stub; the IDE focuses it when the popup opens.
   */
  public ComponentPopupBuilder createComponentPopupBuilder(JComponent content, JComponent preferableFocusComponent) {
    return new ComponentPopupBuilder(content);
  }

  public List<JBPopup> getShownPopups() { return List.copyOf(SHOWN); }
}
