// Stand-in for the IDE host: an injection of a language into a host element.
package com.intellij.lang.injection.general;

import com.intellij.lang.Language;

public interface Injection {
  String getInjectedLanguageId();

  default Language getInjectedLanguage() { return Language.findLanguageByID(getInjectedLanguageId()); }

  String getPrefix();

  String getSuffix();
}
