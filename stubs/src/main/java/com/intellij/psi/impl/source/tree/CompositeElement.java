// Stand-in for the IDE host: an inner node; its PSI comes from the parser definition of its type's language.
package com.intellij.psi.impl.source.tree;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.psi.PsiElement;
import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.tree.PsiErrorElementImpl;
import com.intellij.psi.tree.IElementType;

/**
 * Children can only be appended here, while the platform's composite nodes can also add, remove
 * and replace children after the tree is built.
 */
public class CompositeElement extends TreeElement {
  private TreeElement first;
  private TreeElement last;
  private String text;
  private PsiElement psi;
  private String errorDescription;

  public CompositeElement(IElementType type) {
    super(type);
  }

  /** Appends a child; used only while a tree is built. */
  public void rawAddChild(TreeElement child) {
    child.parent = this;
    child.prev = last;
    if (last != null) last.next = child;
    else first = child;
    last = child;
    text = null;
  }

  @Override
  public ASTNode getFirstChildNode() { return first; }

  @Override
  public String getText() {
    if (text == null) {
      StringBuilder sb = new StringBuilder();
      for (TreeElement child = first; child != null; child = child.next) sb.append(child.getText());
      text = sb.toString();
    }
    return text;
  }

  @Override
  public int getTextLength() { return getText().length(); }

  public String getErrorDescription() { return errorDescription; }

  public void setErrorDescription(String errorDescription) { this.errorDescription = errorDescription; }

  public void setPsi(PsiElement psi) { this.psi = psi; }

  @Override
  public synchronized PsiElement getPsi() {
    if (psi == null) {
      if (getElementType() == TokenType.ERROR_ELEMENT) {
        psi = new PsiErrorElementImpl(this);
      }
      else {
        ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(getElementType().getLanguage());
        psi = definition != null ? definition.createElement(this) : new ASTWrapperPsiElement(this);
      }
    }
    return psi;
  }
}
