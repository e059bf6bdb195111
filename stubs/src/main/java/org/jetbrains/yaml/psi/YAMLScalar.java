// Stand-in for the IDE host's YAML support: a scalar value.
package org.jetbrains.yaml.psi;

import com.intellij.model.psi.PsiExternalReferenceHost;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiLanguageInjectionHost;

import java.util.List;

public interface YAMLScalar extends YAMLValue, PsiLanguageInjectionHost, PsiExternalReferenceHost {
  String getTextValue();

  /** The ranges of the value's text inside the element (without quotes or block header). */
  List<TextRange> getContentRanges();
}
