// Stand-in for the IDE host: the event an action is updated and performed with.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.project.Project;

public class AnActionEvent {
  private final DataContext dataContext;
  private final Presentation presentation;
  private final String place;

  public AnActionEvent(DataContext dataContext, Presentation presentation, String place) {
    this.dataContext = dataContext;
    this.presentation = presentation;
    this.place = place;
  }

  public Project getProject() { return dataContext.getData(CommonDataKeys.PROJECT); }

  public <T> T getData(DataKey<T> key) { return dataContext.getData(key); }

  public DataContext getDataContext() { return dataContext; }

  public Presentation getPresentation() { return presentation; }
}
