// Stand-in for the IDE host: a token of a light syntax tree; its text is a String.
package com.intellij.lang;

public interface LighterASTTokenNode extends LighterASTNode {
  CharSequence getText();
}
