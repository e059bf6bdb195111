// Stand-in for the IDE host: a parser definition that builds its file tree itself, without a PsiBuilder (the YAML stand-in).
package com.intellij.lang.impl;

import com.intellij.lang.ParserDefinition;
import com.intellij.psi.impl.source.tree.FileElement;

public interface DirectTreeParserDefinition extends ParserDefinition {
  FileElement buildTree(CharSequence text);
}
