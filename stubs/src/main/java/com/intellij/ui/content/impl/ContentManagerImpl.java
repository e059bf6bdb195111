// Stand-in for the IDE host: the tabs of a tool window; removing a tab tells the listeners, then disposes it.
package com.intellij.ui.content.impl;

import com.intellij.openapi.util.Disposer;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentFactory;
import com.intellij.ui.content.ContentManager;
import com.intellij.ui.content.ContentManagerEvent;
import com.intellij.ui.content.ContentManagerListener;

import java.util.ArrayList;
import java.util.List;

public class ContentManagerImpl implements ContentManager {
  private final List<Content> contents = new ArrayList<>();
  private final List<ContentManagerListener> listeners = new ArrayList<>();
  private Content selected;

  @Override
  public void addContent(Content content) {
    contents.add(content);
    if (content instanceof ContentImpl impl) impl.setManager(this);
    for (ContentManagerListener listener : List.copyOf(listeners)) listener.contentAdded(new ContentManagerEvent(this, content, contents.size() - 1));
  }

  @Override
  public boolean removeContent(Content content, boolean dispose) {
    int index = contents.indexOf(content);
    if (index < 0) return false;
    contents.remove(index);
    if (selected == content) selected = contents.isEmpty() ? null : contents.get(Math.max(0, index - 1));
    for (ContentManagerListener listener : List.copyOf(listeners)) listener.contentRemoved(new ContentManagerEvent(this, content, index));
    if (dispose && content instanceof ContentImpl impl && impl.isShouldDisposeContent() && impl.getDisposer() != null) {
      Disposer.dispose(impl.getDisposer());
    }
    return true;
  }

  @Override
  public void setSelectedContent(Content content) {
    selected = content;
    for (ContentManagerListener listener : List.copyOf(listeners)) listener.selectionChanged(new ContentManagerEvent(this, content, contents.indexOf(content)));
  }

  @Override
  public Content[] getContents() { return contents.toArray(new Content[0]); }

  @Override
  public void addContentManagerListener(ContentManagerListener listener) { listeners.add(listener); }

  @Override
  public ContentFactory getFactory() { return ContentFactory.getInstance(); }
}
