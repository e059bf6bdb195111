// Stand-in for the IDE host: PSI elements; the defaults work over the element's tree node.
package com.intellij.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolder;

/**
 * In the platform these methods are abstract and each element class implements them, while here
 * the defaults take parent, children, siblings, text and project from getNode(), so an element
 * needs only a tree node.
 */
public interface PsiElement extends UserDataHolder {
  ASTNode getNode();

  default Project getProject() {
    PsiFile file = getContainingFile();
    if (file == null) throw new PsiInvalidElementAccessException(this);
    return file.getProject();
  }

  default Language getLanguage() { return getNode().getElementType().getLanguage(); }

  default PsiManager getManager() { return PsiManager.getInstance(getProject()); }

  default PsiElement getParent() {
    ASTNode parent = getNode().getTreeParent();
    return parent == null ? null : parent.getPsi();
  }

  default PsiElement getFirstChild() {
    ASTNode child = getNode().getFirstChildNode();
    return child == null ? null : child.getPsi();
  }

  default PsiElement getNextSibling() {
    ASTNode node = getNode().getTreeNext();
    return node == null ? null : node.getPsi();
  }

  default PsiElement getPrevSibling() {
    ASTNode node = getNode().getTreePrev();
    return node == null ? null : node.getPsi();
  }

  default PsiFile getContainingFile() {
    PsiElement element = this;
    while (element != null && !(element instanceof PsiFile)) element = element.getParent();
    return (PsiFile)element;
  }

  default TextRange getTextRange() { return getNode().getTextRange(); }

  default int getStartOffsetInParent() { return getNode().getStartOffsetInParent(); }

  default int getTextLength() { return getNode().getTextLength(); }

  default String getText() { return getNode().getText(); }

  default boolean textMatches(CharSequence text) { return getText().contentEquals(text); }

  /** The deepest element at the offset, relative to this element. */
  default PsiElement findElementAt(int offset) {
    ASTNode node = getNode();
    if (offset < 0 || offset >= node.getTextLength()) return null;
    while (node.getFirstChildNode() != null) {
      ASTNode child = node.getFirstChildNode();
      int start = 0;
      while (child != null && start + child.getTextLength() <= offset) {
        start += child.getTextLength();
        child = child.getTreeNext();
      }
      if (child == null) break;
      offset -= start;
      node = child;
    }
    return node.getPsi();
  }

  default void accept(PsiElementVisitor visitor) { visitor.visitElement(this); }

  default void acceptChildren(PsiElementVisitor visitor) {
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) child.accept(visitor);
  }

  default boolean isValid() {
    PsiFile file = getContainingFile();
    return file != null && (file == this || file.isValid());
  }

  default PsiReference getReference() { return null; }

  default PsiReference[] getReferences() {
    PsiReference reference = getReference();
    return reference == null ? PsiReference.EMPTY_ARRAY : new PsiReference[]{reference};
  }

  default PsiElement getContext() { return getParent(); }

  default PsiElement add(PsiElement element) { throw new UnsupportedOperationException("add"); }
}
