// Stand-in for the IDE host: the bean of a language-keyed extension.
package com.intellij.lang;

import com.intellij.ide.plugins.PluginDescriptors;

public class LanguageExtensionPoint<T> {
  public String language;
  public String implementationClass;
  private T instance;

  @SuppressWarnings("unchecked")
  public synchronized T getInstance() {
    if (instance == null) {
      try {
        // Loads the class with Class.forName, not through the plugin's own class loader as the
        // platform does.
        instance = (T)PluginDescriptors.instantiate(Class.forName(implementationClass));
      }
      catch (ReflectiveOperationException e) {
        throw new IllegalStateException(e);
      }
    }
    return instance;
  }
}
