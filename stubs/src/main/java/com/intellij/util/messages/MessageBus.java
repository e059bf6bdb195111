// Stand-in for the IDE host: a message bus delivering to the descriptors' listeners at once.
package com.intellij.util.messages;

import com.intellij.ide.plugins.PluginDescriptors;
import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.project.Project;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.*;

public class MessageBus {
  private final ComponentManager owner;
  private final Map<Topic<?>, List<Object>> declared = new HashMap<>();

  public MessageBus(ComponentManager owner) {
    this.owner = owner;
  }

  private synchronized List<Object> listeners(Topic<?> topic) {
    return declared.computeIfAbsent(topic, t -> {
      List<Object> result = new ArrayList<>();
      for (String className : PluginDescriptors.listeners(t.getListenerClass().getName(), owner instanceof Project)) {
        try {
          Class<?> cls = Class.forName(className);
          Object listener;
          try {
            var constructor = cls.getDeclaredConstructor(Project.class);
            constructor.setAccessible(true);
            listener = constructor.newInstance(owner);
          }
          catch (NoSuchMethodException e) {
            listener = PluginDescriptors.instantiate(cls);
          }
          result.add(listener);
        }
        catch (ReflectiveOperationException e) {
          throw new IllegalStateException("Cannot create listener " + className, e);
        }
      }
      return result;
    });
  }

  @SuppressWarnings("unchecked")
  public <L> L syncPublisher(Topic<L> topic) {
    Class<L> cls = topic.getListenerClass();
    return (L)Proxy.newProxyInstance(cls.getClassLoader(), new Class<?>[]{cls}, (proxy, method, args) -> {
      if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
      for (Object listener : listeners(topic)) {
        try {
          method.invoke(listener, args);
        }
        catch (InvocationTargetException e) {
          throw e.getCause();
        }
      }
      return null;
    });
  }
}
