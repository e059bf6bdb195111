// Stand-in for the IDE host: the tabs of a tool window.
package com.intellij.ui.content;

public interface ContentManager {
  void addContent(Content content);

  boolean removeContent(Content content, boolean dispose);

  void setSelectedContent(Content content);

  Content[] getContents();

  void addContentManagerListener(ContentManagerListener listener);

  ContentFactory getFactory();
}
