// Stand-in for the IDE host: file content with its light syntax tree.
package com.intellij.util.indexing;

import com.intellij.lang.LighterAST;

public interface PsiDependentFileContent extends FileContent {
  LighterAST getLighterAST();
}
