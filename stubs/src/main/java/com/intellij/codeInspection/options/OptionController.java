// Stand-in for the IDE host: reads and writes an inspection's options by id.
package com.intellij.codeInspection.options;

import kotlin.reflect.KMutableProperty0;

import java.util.LinkedHashMap;
import java.util.Map;

public final class OptionController {
  private final Map<String, KMutableProperty0<Object>> options;

  private OptionController(Map<String, KMutableProperty0<Object>> options) {
    this.options = options;
  }

  public static OptionController empty() {
    return new OptionController(Map.of());
  }

  @SuppressWarnings("unchecked")
  public <T> OptionController onValue(String bindId, KMutableProperty0<T> property) {
    Map<String, KMutableProperty0<Object>> result = new LinkedHashMap<>(options);
    result.put(bindId, (KMutableProperty0<Object>)(KMutableProperty0<?>)property);
    return new OptionController(result);
  }

  /** This controller plus the other one's options, each under "prefix.id". */
  public OptionController onPrefix(String prefix, OptionController controller) {
    Map<String, KMutableProperty0<Object>> result = new LinkedHashMap<>(options);
    controller.options.forEach((bindId, property) -> result.put(prefix + "." + bindId, property));
    return new OptionController(result);
  }

  public void setOption(String bindId, Object value) {
    KMutableProperty0<Object> property = options.get(bindId);
    if (property == null) throw new IllegalArgumentException(bindId);
    property.set(value);
  }
}
