// Stand-in for the IDE host: creates places to go to.
package com.intellij.ide.util;

import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;

public class PsiNavigationSupport {
  private static final PsiNavigationSupport INSTANCE = new PsiNavigationSupport();

  public static PsiNavigationSupport getInstance() {
    // Returns one fixed instance, while the platform gets this class as an application service.
    return INSTANCE;
  }

  public Navigatable createNavigatable(Project project, VirtualFile file, int offset) {
    return new OpenFileDescriptor(project, file, offset);
  }
}
