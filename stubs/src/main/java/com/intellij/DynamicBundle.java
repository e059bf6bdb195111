// Stand-in for the IDE host: message bundles read from the class path.
package com.intellij;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.function.Supplier;

public class DynamicBundle {
  private final String pathToBundle;
  private ResourceBundle bundle;

  public DynamicBundle(String pathToBundle) {
    this.pathToBundle = pathToBundle;
  }

  public DynamicBundle(Class<?> bundleClass, String pathToBundle) {
    // bundleClass is dropped: the bundle is loaded through DynamicBundle's class loader, where
    // IntelliJ's DynamicBundle uses bundleClass's loader.
    this(pathToBundle);
  }

  private synchronized ResourceBundle bundle() {
    if (bundle == null) bundle = ResourceBundle.getBundle(pathToBundle, java.util.Locale.ROOT, DynamicBundle.class.getClassLoader());
    return bundle;
  }

  public String getMessage(String key, Object... params) {
    String pattern = bundle().getString(key);
    return params.length == 0 && !pattern.contains("''") ? pattern : MessageFormat.format(pattern, params);
  }

  public Supplier<String> getLazyMessage(String key, Object... params) {
    return () -> getMessage(key, params);
  }

  public String messageOrDefault(String key, String defaultValue, Object... params) {
    try {
      return getMessage(key, params);
    }
    catch (MissingResourceException e) {
      return defaultValue;
    }
  }
}
