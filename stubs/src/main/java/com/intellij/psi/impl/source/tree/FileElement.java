// Stand-in for the IDE host: the root node of a file; its PSI is the file.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.tree.IElementType;

public class FileElement extends CompositeElement {
  public FileElement(IElementType type) {
    super(type);
  }
}
