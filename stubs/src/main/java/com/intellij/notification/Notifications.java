// Stand-in for the IDE host: shows notifications; here they are printed and kept (Bus.getNotified()).
package com.intellij.notification;

import com.intellij.openapi.project.Project;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public interface Notifications {
  final class Bus {
    private static final List<Notification> NOTIFIED = new CopyOnWriteArrayList<>();

    public static void notify(Notification notification) {
      notify(notification, null);
    }

    public static void notify(Notification notification, Project project) {
      NOTIFIED.add(notification);
      System.err.println(notification.getType() + " [" + notification.getTitle() + "] " + notification.getContent());
    }

    /** The notifications shown so far in this run. */
    public static List<Notification> getNotified() {
      return NOTIFIED;
    }
  }
}
