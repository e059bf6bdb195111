// Stand-in for the IDE host: one inspection pass over a file.
package com.intellij.codeInspection;

import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiFile;

public class LocalInspectionToolSession extends UserDataHolderBase {
  private final PsiFile file;

  public LocalInspectionToolSession(PsiFile file) {
    this.file = file;
  }
}
