// Stand-in for the IDE host: reparses the open files (here: drops all PSI, counting the calls).
package com.intellij.util;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.PsiManager;

import java.util.concurrent.atomic.AtomicInteger;

public final class FileContentUtil {
  public static final AtomicInteger REPARSE_COUNT = new AtomicInteger();

  public static void reparseOpenedFiles() {
    REPARSE_COUNT.incrementAndGet();
    for (Project project : ProjectManager.getInstance().getOpenProjects()) PsiManager.getInstance(project).dropPsiCaches();
  }
}
