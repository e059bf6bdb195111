// Stand-in for the IDE host: PSI elements; the defaults work over the element's tree node.
package com.intellij.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.psi.impl.source.tree.CompositeElement;

import java.util.ArrayList;
import java.util.List;

public interface PsiElement extends UserDataHolder {
  PsiElement[] EMPTY_ARRAY = new PsiElement[0];

  ASTNode getNode();

  default Project getProject() {
    PsiFile file = getContainingFile();
    if (file == null) throw new PsiInvalidElementAccessException(this);
    return file.getProject();
  }

  default Language getLanguage() { return getNode().getElementType().getLanguage(); }

  default PsiManager getManager() { return PsiManager.getInstance(getProject()); }

  /** The PSI of the composite child nodes. */
  default PsiElement[] getChildren() {
    List<PsiElement> result = new ArrayList<>();
    for (ASTNode child = getNode().getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child instanceof CompositeElement) result.add(child.getPsi());
    }
    return result.toArray(EMPTY_ARRAY);
  }

  default PsiElement getParent() {
    ASTNode parent = getNode().getTreeParent();
    return parent == null ? null : parent.getPsi();
  }

  default PsiElement getFirstChild() {
    ASTNode child = getNode().getFirstChildNode();
    return child == null ? null : child.getPsi();
  }

  default PsiElement getLastChild() {
    ASTNode child = getNode().getLastChildNode();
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

  default int getTextOffset() { return getTextRange().getStartOffset(); }

  default String getText() { return getNode().getText(); }

  default char[] textToCharArray() { return getText().toCharArray(); }

  default boolean textMatches(CharSequence text) { return getText().contentEquals(text); }

  default boolean textMatches(PsiElement element) { return getText().equals(element.getText()); }

  default boolean textContains(char c) { return getText().indexOf(c) >= 0; }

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

  default boolean isWritable() { return true; }

  default boolean isPhysical() { return true; }

  default PsiReference getReference() { return null; }

  default PsiReference[] getReferences() {
    PsiReference reference = getReference();
    return reference == null ? PsiReference.EMPTY_ARRAY : new PsiReference[]{reference};
  }

  default PsiElement getContext() { return getParent(); }

  default PsiElement getNavigationElement() { return this; }

  default PsiElement getOriginalElement() { return this; }

  default PsiElement copy() { throw new UnsupportedOperationException("copy"); }

  default PsiElement replace(PsiElement newElement) { throw new UnsupportedOperationException("replace"); }

  default void delete() { throw new UnsupportedOperationException("delete"); }

  default PsiElement add(PsiElement element) { throw new UnsupportedOperationException("add"); }

  default <T> T getCopyableUserData(com.intellij.openapi.util.Key<T> key) { return getUserData(key); }

  default <T> void putCopyableUserData(com.intellij.openapi.util.Key<T> key, T value) { putUserData(key, value); }

  default boolean isEquivalentTo(PsiElement another) { return this == another; }
}
