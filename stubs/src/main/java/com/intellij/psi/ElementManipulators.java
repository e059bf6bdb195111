// Stand-in for the IDE host: the manipulators of elements (YAML keys and scalars here): the range of their value.
package com.intellij.psi;

import com.intellij.openapi.util.TextRange;
import org.jetbrains.yaml.psi.YAMLKeyValue;
import org.jetbrains.yaml.psi.YAMLScalar;

public final class ElementManipulators {
  private static final ElementManipulator<PsiElement> TEXT = new ElementManipulator<>() {
    @Override
    public TextRange getRangeInElement(PsiElement element) {
      if (element instanceof YAMLScalar scalar) {
        var ranges = scalar.getContentRanges();
        return ranges.get(0).union(ranges.get(ranges.size() - 1));
      }
      if (element instanceof YAMLKeyValue keyValue && keyValue.getKey() != null) {
        PsiElement key = keyValue.getKey();
        TextRange keyRange = TextRange.from(key.getStartOffsetInParent(), key.getTextLength());
        String text = key.getText();
        return text.length() >= 2 && (text.startsWith("\"") || text.startsWith("'")) ? new TextRange(keyRange.getStartOffset() + 1, keyRange.getEndOffset() - 1) : keyRange;
      }
      return TextRange.allOf(element.getText());
    }
  };

  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> ElementManipulator<T> getManipulator(T element) {
    // Returns a manipulator only for YAML scalars and key-values and null for any other element,
    // whereas the platform looks up the manipulators registered for each element class.
    return element instanceof YAMLScalar || element instanceof YAMLKeyValue ? (ElementManipulator<T>)TEXT : null;
  }

  public static <T extends PsiElement> TextRange getValueTextRange(T element) {
    ElementManipulator<T> manipulator = getManipulator(element);
    return manipulator != null ? manipulator.getRangeInElement(element) : TextRange.allOf(element.getText());
  }
}
