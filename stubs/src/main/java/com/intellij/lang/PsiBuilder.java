// Stand-in for the IDE host: the token stream and marker API that parsers build trees with.
package com.intellij.lang;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.psi.tree.IElementType;

public interface PsiBuilder extends UserDataHolder {
  Project getProject();

  CharSequence getOriginalText();

  IElementType getTokenType();

  String getTokenText();

  int getCurrentOffset();

  void advanceLexer();

  boolean eof();

  Marker mark();

  void error(String message);

  ASTNode getTreeBuilt();

  LighterASTNode getLatestDoneMarker();

  IElementType lookAhead(int steps);

  IElementType rawLookup(int steps);

  int rawTokenTypeStart(int steps);

  int rawTokenIndex();

  void remapCurrentToken(IElementType type);

  void setDebugMode(boolean debug);

  interface Marker extends LighterASTNode {
    Marker precede();

    void drop();

    void rollbackTo();

    void done(IElementType type);

    void collapse(IElementType type);

    void doneBefore(IElementType type, Marker before);

    void doneBefore(IElementType type, Marker before, String errorMessage);

    void error(String message);

    void errorBefore(String message, Marker before);

    void setCustomEdgeTokenBinders(WhitespacesAndCommentsBinder left, WhitespacesAndCommentsBinder right);
  }
}
