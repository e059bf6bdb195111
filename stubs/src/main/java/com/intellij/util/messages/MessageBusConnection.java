// Stand-in for the IDE host: a connection to a message bus.
package com.intellij.util.messages;

import com.intellij.openapi.Disposable;

import java.util.ArrayList;
import java.util.List;

public class MessageBusConnection implements Disposable {
  private final MessageBus bus;
  private final List<Object> handlers = new ArrayList<>();

  MessageBusConnection(MessageBus bus) {
    this.bus = bus;
  }

  public <L> void subscribe(Topic<L> topic, L handler) {
    handlers.add(handler);
    bus.subscribe(topic, handler);
  }

  public void disconnect() {
    dispose();
  }

  @Override
  public void dispose() {
    for (Object handler : handlers) bus.unsubscribe(handler);
    handlers.clear();
  }
}
