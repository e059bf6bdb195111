// Stand-in for the IDE host: advanced settings, from system properties, then the descriptors' advancedSetting defaults.
package com.intellij.openapi.options.advanced;

import com.intellij.ide.plugins.PluginDescriptors;

public final class AdvancedSettings {
  public static boolean getBoolean(String id) {
    String value = System.getProperty(id);
    if (value == null) value = PluginDescriptors.advancedSettingDefault(id);
    return Boolean.parseBoolean(value);
  }
}
