// Stand-in for the IDE host: re-runs the analysis of files; here the restarted files are recorded.
package com.intellij.codeInsight.daemon;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DaemonCodeAnalyzer {
  private final List<PsiFile> restarted = new CopyOnWriteArrayList<>();

  public static DaemonCodeAnalyzer getInstance(Project project) {
    return project.getService(DaemonCodeAnalyzer.class);
  }

  /**
   * Only records; nothing is re-analysed.
   */
  public void restart(PsiFile file) {
    restarted.add(file);
  }

  public List<PsiFile> getRestarted() {
    return restarted;
  }
}
