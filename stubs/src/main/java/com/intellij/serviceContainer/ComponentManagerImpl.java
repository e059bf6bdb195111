// Stand-in for the IDE host: services created on first use (constructors (), (Project), (Project, CoroutineScope), (CoroutineScope)), state components initialized.
package com.intellij.serviceContainer;

import com.intellij.ide.plugins.PluginDescriptors;
import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.util.messages.MessageBus;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ComponentManagerImpl extends UserDataHolderBase implements ComponentManager {
  private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();
  private final MessageBus messageBus = new MessageBus(this);
  private final CoroutineScope coroutineScope =
    CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getDefault()));
  public CoroutineScope getCoroutineScope() {
    return coroutineScope;
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T> T getService(Class<T> serviceClass) {
    Object service = services.get(serviceClass);
    if (service != null) return (T)service;
    synchronized (this) {
      service = services.get(serviceClass);
      if (service == null) {
        service = create(serviceClass);
        services.put(serviceClass, service);
        if (service instanceof PersistentStateComponent<?> component) {
          // No saved state is ever read: unlike the platform, which calls loadState when state
          // exists, this stub always calls noStateLoaded.
          component.noStateLoaded();
          component.initializeComponent();
        }
      }
    }
    return (T)service;
  }

  private Object create(Class<?> serviceClass) {
    String implementation = PluginDescriptors.serviceImplementation(serviceClass.getName());
    try {
      // Any class with a fitting constructor is created, whereas the platform gives null for a
      // class neither registered nor a light service.
      Class<?> cls = implementation != null ? Class.forName(implementation) : serviceClass;
      for (Constructor<?> constructor : cls.getDeclaredConstructors()) {
        Class<?>[] types = constructor.getParameterTypes();
        Object[] args = new Object[types.length];
        boolean fits = true;
        for (int i = 0; i < types.length; i++) {
          if (types[i] == Project.class && this instanceof Project) args[i] = this;
          else if (types[i] == CoroutineScope.class) args[i] = CoroutineScopeKt.CoroutineScope(coroutineScope.getCoroutineContext());
          else fits = false;
        }
        if (fits) {
          constructor.setAccessible(true);
          return constructor.newInstance(args);
        }
      }
      throw new IllegalStateException("No service constructor in " + cls);
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot create service " + serviceClass.getName(), e);
    }
  }

  @Override
  public MessageBus getMessageBus() {
    return messageBus;
  }

  @Override
  public void dispose() {
    CoroutineScopeKt.cancel(coroutineScope, null);
    for (Object service : services.values()) {
      if (service instanceof com.intellij.openapi.Disposable disposable) Disposer.dispose(disposable);
    }
    services.clear();
  }
}
