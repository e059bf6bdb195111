// Stand-in for the IDE host: an input validator that also tells why the text is refused.
package com.intellij.openapi.ui;

public interface InputValidatorEx extends InputValidator {
  String getErrorText(String inputString);
}
