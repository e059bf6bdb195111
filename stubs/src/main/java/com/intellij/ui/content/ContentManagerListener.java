// Stand-in for the IDE host: hears tabs being added, removed and selected.
package com.intellij.ui.content;

public interface ContentManagerListener {
  default void contentAdded(ContentManagerEvent event) { }

  default void contentRemoved(ContentManagerEvent event) { }

  default void selectionChanged(ContentManagerEvent event) { }
}
