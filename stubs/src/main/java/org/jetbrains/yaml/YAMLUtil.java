// Stand-in for the IDE host's YAML support: YAML text helpers.
package org.jetbrains.yaml;

import com.intellij.psi.PsiElement;

public final class YAMLUtil {
  /** The number of spaces before the first non-space of the element's line. */
  public static int getIndentInThisLine(PsiElement element) {
    String text = element.getContainingFile().getText();
    int offset = element.getTextRange().getStartOffset();
    int lineStart = text.lastIndexOf('\n', offset - 1) + 1;
    int indent = 0;
    while (lineStart + indent < text.length() && text.charAt(lineStart + indent) == ' ') indent++;
    return indent;
  }
}
