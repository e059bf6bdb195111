// Stand-in for the IDE host: registry keys, read from system properties, then from the descriptors' registryKey defaults.
package com.intellij.openapi.util.registry;

import com.intellij.ide.plugins.PluginDescriptors;

import java.util.MissingResourceException;

public final class Registry {
  private static String raw(String key) {
    String value = System.getProperty(key);
    return value != null ? value : PluginDescriptors.registryDefault(key);
  }

  public static boolean is(String key, boolean defaultValue) {
    String value = raw(key);
    return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
  }

  public static boolean is(String key) {
    return Boolean.parseBoolean(require(key).trim());
  }

  public static int intValue(String key) {
    return Integer.parseInt(require(key).trim());
  }

  public static String stringValue(String key) {
    return require(key);
  }

  private static String require(String key) {
    String value = raw(key);
    if (value == null) throw new MissingResourceException("Registry key " + key + " is not defined", Registry.class.getName(), key);
    return value;
  }
}
