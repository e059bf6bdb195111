// Stand-in for the IDE host: file types.
package com.intellij.openapi.fileTypes;

import javax.swing.Icon;

public interface FileType {
  String getName();

  default String getDescription() { return getName(); }

  default String getDefaultExtension() { return ""; }

  default Icon getIcon() { return null; }
}
