// Stand-in for the IDE host: an injection given by language, prefix and suffix.
package com.intellij.lang.injection.general;

import com.intellij.lang.Language;

public class SimpleInjection implements Injection {
  private final String languageId;
  private final String prefix;
  private final String suffix;
  private final String supportId;

  public SimpleInjection(Language language, String prefix, String suffix, String supportId) {
    this(language.getID(), prefix, suffix, supportId);
  }

  public SimpleInjection(String languageId, String prefix, String suffix, String supportId) {
    this.languageId = languageId;
    this.prefix = prefix;
    this.suffix = suffix;
    // The support id is stored, but unlike the platform's class it has no getter.
    this.supportId = supportId;
  }

  @Override
  public String getInjectedLanguageId() { return languageId; }

  @Override
  public String getPrefix() { return prefix; }

  @Override
  public String getSuffix() { return suffix; }
}
