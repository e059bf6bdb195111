// Stand-in for the IDE host: extensions keyed by language (the "language" attribute of the registrations).
package com.intellij.lang;

import com.intellij.ide.plugins.PluginDescriptors;

import java.util.*;

public class LanguageExtension<T> {
  private final String name;
  private final T defaultImplementation;
  private Map<String, List<T>> byLanguage;

  public LanguageExtension(String epName) {
    this(epName, null);
  }

  public LanguageExtension(String epName, T defaultImplementation) {
    this.name = epName;
    this.defaultImplementation = defaultImplementation;
  }

  @SuppressWarnings("unchecked")
  private synchronized Map<String, List<T>> byLanguage() {
    if (byLanguage == null) {
      byLanguage = new HashMap<>();
      for (PluginDescriptors.ExtensionBean bean : PluginDescriptors.beans(name)) {
        String language = bean.attribute("language");
        byLanguage.computeIfAbsent(language == null ? "" : language, k -> new ArrayList<>()).add((T)bean.instantiate());
      }
    }
    return byLanguage;
  }

  public List<T> allForLanguage(Language language) {
    return byLanguage().getOrDefault(language.getID(), List.of());
  }

  public List<T> allForLanguageOrAny(Language language) {
    List<T> result = new ArrayList<>(allForLanguage(language));
    if (language != Language.ANY) result.addAll(byLanguage().getOrDefault("any", List.of()));
    result.addAll(byLanguage().getOrDefault("", List.of()));
    return result;
  }

  /**
   * Looks up only the exact language id, while the platform also searches the language's base
   * languages before it falls back to the default.
   */
  public T forLanguage(Language language) {
    List<T> list = allForLanguage(language);
    return list.isEmpty() ? defaultImplementation : list.get(0);
  }
}
