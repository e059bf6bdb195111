// Stand-in for the IDE host: copies the state fields of one bean into another.
package com.intellij.util.xmlb;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

public final class XmlSerializerUtil {
  /** Copies every instance field; maps and collections are copied into the target's own (final) ones. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static <T> void copyBean(T from, T to) {
    for (Class<?> c = from.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
      for (Field field : c.getDeclaredFields()) {
        // Transient fields are copied too; the host copies only serialized properties.
        if (Modifier.isStatic(field.getModifiers())) continue;
        try {
          field.setAccessible(true);
          Object value = field.get(from);
          Object target = field.get(to);
          if (target instanceof Map map && value instanceof Map source && target != source) {
            map.clear();
            map.putAll(source);
          }
          else if (target instanceof Collection collection && value instanceof Collection source && target != source) {
            collection.clear();
            collection.addAll(source);
          }
          else if (!Modifier.isFinal(field.getModifiers())) {
            field.set(to, value);
          }
        }
        catch (IllegalAccessException e) {
          throw new IllegalStateException(e);
        }
      }
    }
  }
}
