// Stand-in for the IDE host: a popup window (nothing is drawn; shown popups are listed by JBPopupFactory until closed).
package com.intellij.openapi.ui.popup;

import com.intellij.ui.awt.RelativePoint;

import javax.swing.JComponent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class JBPopup {
  private final JComponent content;
  private final String title;
  private final List<Runnable> closeListeners = new CopyOnWriteArrayList<>();
  private volatile boolean disposed;

  JBPopup(JComponent content, String title) {
    this.content = content;
    this.title = title;
  }

  public JComponent getContent() { return content; }

  public String getTitle() { return title; }

  public void show(RelativePoint point) {
    if (disposed) return;
    JBPopupFactory.SHOWN.add(this);
  }

  /** Runs when the popup closes. */
  public void addListener(Runnable onClosed) { closeListeners.add(onClosed); }

  public void cancel() {
    if (disposed) return;
    disposed = true;
    JBPopupFactory.SHOWN.remove(this);
    for (Runnable listener : closeListeners) listener.run();
  }
}
