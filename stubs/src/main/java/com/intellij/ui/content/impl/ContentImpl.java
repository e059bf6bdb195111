// Stand-in for the IDE host: a tab; it keeps its manager after removal.
package com.intellij.ui.content.impl;

import com.intellij.openapi.Disposable;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;

import javax.swing.JComponent;

public class ContentImpl implements Content {
  private final JComponent component;
  private final String displayName;
  private ContentManager manager;
  private JComponent preferredFocusableComponent;
  private Disposable disposer;
  private boolean shouldDisposeContent = true;

  public ContentImpl(JComponent component, String displayName) {
    this.component = component;
    this.displayName = displayName;
  }

  @Override
  public JComponent getComponent() { return component; }

  @Override
  public String getDisplayName() { return displayName; }

  @Override
  public ContentManager getManager() { return manager; }

  public void setManager(ContentManager manager) { this.manager = manager; }

  @Override
  public JComponent getPreferredFocusableComponent() { return preferredFocusableComponent; }

  @Override
  public void setPreferredFocusableComponent(JComponent component) { this.preferredFocusableComponent = component; }

  @Override
  public void setDisposer(Disposable disposer) { this.disposer = disposer; }

  public Disposable getDisposer() { return disposer; }

  @Override
  public void setShouldDisposeContent(boolean value) { this.shouldDisposeContent = value; }

  public boolean isShouldDisposeContent() { return shouldDisposeContent; }
}
