// Stand-in for the IDE host: creates tabs.
package com.intellij.ui.content;

import com.intellij.ui.content.impl.ContentImpl;

import javax.swing.JComponent;

public class ContentFactory {
  private static final ContentFactory INSTANCE = new ContentFactory();

  public static ContentFactory getInstance() {
    return INSTANCE;
  }

  /**
   * isLockable is ignored here, unlike the host.
   */
  public Content createContent(JComponent component, String displayName, boolean isLockable) {
    return new ContentImpl(component, displayName);
  }
}
