// Stand-in for the IDE host: a tab of a tool window.
package com.intellij.ui.content;

import com.intellij.openapi.Disposable;

import javax.swing.JComponent;

public interface Content {
  JComponent getComponent();

  String getDisplayName();

  ContentManager getManager();

  JComponent getPreferredFocusableComponent();

  void setPreferredFocusableComponent(JComponent component);

  void setDisposer(Disposable disposer);

  void setShouldDisposeContent(boolean value);
}
