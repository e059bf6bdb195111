// Stand-in for the IDE host: extension points, filled from the descriptors; one instance per registration.
package com.intellij.openapi.extensions;

import com.intellij.ide.plugins.PluginDescriptors;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.*;

public final class ExtensionPointName<T> {
  private static final Map<String, List<Object>> CACHE = new HashMap<>();
  private final String name;

  public ExtensionPointName(String name) {
    this.name = name;
  }

  public static <T> ExtensionPointName<T> create(String name) {
    return new ExtensionPointName<>(name);
  }

  @SuppressWarnings("unchecked")
  public List<T> getExtensionList() {
    synchronized (CACHE) {
      List<Object> list = CACHE.get(name);
      if (list == null) {
        list = new ArrayList<>();
        String beanClass = PluginDescriptors.extensionPointBeanClass(name);
        for (PluginDescriptors.ExtensionBean bean : PluginDescriptors.beans(name)) {
          list.add(beanClass != null ? createBean(beanClass, bean) : bean.instantiate());
        }
        list = Collections.unmodifiableList(list);
        CACHE.put(name, list);
      }
      return (List<T>)list;
    }
  }

  private static Object createBean(String beanClass, PluginDescriptors.ExtensionBean bean) {
    try {
      Object result = PluginDescriptors.instantiate(Class.forName(beanClass));
      for (Map.Entry<String, String> entry : bean.attributes.entrySet()) {
        for (Class<?> c = result.getClass(); c != null; c = c.getSuperclass()) {
          try {
            Field field = c.getDeclaredField(entry.getKey());
            field.setAccessible(true);
            // Only boolean and String fields are filled; the IDE's bean binding handles other
            // field types too.
            if (field.getType() == boolean.class) field.setBoolean(result, Boolean.parseBoolean(entry.getValue()));
            else if (field.getType() == String.class) field.set(result, entry.getValue());
            break;
          }
          catch (NoSuchFieldException ignored) {
          }
        }
      }
      return result;
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot create " + beanClass, e);
    }
  }

  @SuppressWarnings("unchecked")
  public T[] getExtensions() {
    List<T> list = getExtensionList();
    Class<?> common = list.isEmpty() ? Object.class : commonClass(list);
    return list.toArray((T[])Array.newInstance(common, 0));
  }

  private static Class<?> commonClass(List<?> list) {
    // the most specific type that every extension is an instance of, so that the array fits the point's interface
    List<Class<?>> candidates = new ArrayList<>();
    Deque<Class<?>> queue = new ArrayDeque<>(List.of(list.get(0).getClass()));
    while (!queue.isEmpty()) {
      Class<?> c = queue.poll();
      if (candidates.contains(c) || !list.stream().allMatch(c::isInstance)) continue;
      candidates.add(c);
      if (c.getSuperclass() != null) queue.add(c.getSuperclass());
      queue.addAll(Arrays.asList(c.getInterfaces()));
    }
    for (Class<?> c : candidates) {
      if (candidates.stream().noneMatch(o -> o != c && c.isAssignableFrom(o))) return c;
    }
    return Object.class;
  }

  /**
   * A throwing predicate propagates here; the IDE's findFirstSafe logs the exception and goes on.
   */
  public T findFirstSafe(java.util.function.Predicate<? super T> predicate) {
    for (T t : getExtensionList()) if (predicate.test(t)) return t;
    return null;
  }

  @Override
  public String toString() {
    return name;
  }
}
