// Stand-in for the IDE host: languages, registered by id when created.
package com.intellij.lang;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class Language {
  private static final Map<String, Language> REGISTERED = new ConcurrentHashMap<>();
  public static final Language ANY = new Language("") { };
  private final String id;

  protected Language(String id) {
    this.id = id;
    // A second language with an id already taken is ignored here, while the platform rejects it as
    // a conflict.
    REGISTERED.putIfAbsent(id, this);
  }

  public static Language findLanguageByID(String id) {
    return id == null ? null : REGISTERED.get(id);
  }

  public String getID() {
    return id;
  }

  @Override
  public String toString() {
    return "Language: " + id;
  }
}
