// Stand-in for the IDE host: a balloon notification (group, title, text, type, actions).
package com.intellij.notification;

import com.intellij.openapi.actionSystem.AnAction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Notification {
  private final String groupId;
  private final String title;
  private final String content;
  private final NotificationType type;
  private final List<AnAction> actions = new ArrayList<>();

  public Notification(String groupId, String title, String content, NotificationType type) {
    this.groupId = groupId;
    this.title = title;
    this.content = content;
    this.type = type;
  }

  public String getTitle() { return title; }

  public String getContent() { return content; }

  public NotificationType getType() { return type; }

  public List<AnAction> getActions() { return actions; }

  public Notification addActions(Collection<? extends AnAction> actions) {
    this.actions.addAll(actions);
    return this;
  }
}
