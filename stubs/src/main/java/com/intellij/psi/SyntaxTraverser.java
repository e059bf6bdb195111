// Stand-in for the IDE host: walks a PSI tree in pre-order (the root first, leaves included).
package com.intellij.psi;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Only plain pre-order iteration here, while the platform's traverser can also filter, expand and
 * change its traversal order.
 */
public final class SyntaxTraverser<T> implements Iterable<T> {
  private final PsiElement root;

  private SyntaxTraverser(PsiElement root) {
    this.root = root;
  }

  public static SyntaxTraverser<PsiElement> psiTraverser(PsiElement root) {
    return new SyntaxTraverser<>(root);
  }

  @Override
  @SuppressWarnings("unchecked")
  public Iterator<T> iterator() {
    Deque<PsiElement> stack = new ArrayDeque<>();
    if (root != null) stack.push(root);
    return new Iterator<>() {
      @Override
      public boolean hasNext() { return !stack.isEmpty(); }

      @Override
      public T next() {
        if (stack.isEmpty()) throw new NoSuchElementException();
        PsiElement element = stack.pop();
        Deque<PsiElement> children = new ArrayDeque<>();
        for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) children.push(child);
        children.forEach(stack::push);
        return (T)element;
      }
    };
  }
}
