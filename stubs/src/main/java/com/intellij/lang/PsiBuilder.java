// Stand-in for the IDE host: the token stream and marker API that parsers build trees with.
package com.intellij.lang;

import com.intellij.openapi.util.UserDataHolder;
import com.intellij.psi.tree.IElementType;

public interface PsiBuilder extends UserDataHolder {
  IElementType getTokenType();

  String getTokenText();

  void advanceLexer();

  boolean eof();

  Marker mark();

  void error(String message);

  ASTNode getTreeBuilt();

  LighterASTNode getLatestDoneMarker();

  IElementType lookAhead(int steps);

  int rawTokenIndex();

  interface Marker extends LighterASTNode {
    Marker precede();

    void drop();

    void rollbackTo();

    void done(IElementType type);

    void error(String message);
  }
}
