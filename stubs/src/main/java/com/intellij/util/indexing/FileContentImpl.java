// Stand-in for the IDE host: the content of a project file; PSI and light tree from the file's PSI.
package com.intellij.util.indexing;

import com.intellij.lang.LighterAST;
import com.intellij.lang.TreeBackedLighterAST;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

public final class FileContentImpl implements PsiDependentFileContent {
  private final VirtualFile file;
  private final Project project;

  private FileContentImpl(VirtualFile file, Project project) {
    this.file = file;
    this.project = project;
  }

  public static FileContent createByFile(VirtualFile file, Project project) {
    return new FileContentImpl(file, project);
  }

  @Override
  public FileType getFileType() { return file.getFileType(); }

  @Override
  public VirtualFile getFile() { return file; }

  @Override
  public Project getProject() { return project; }

  @Override
  public PsiFile getPsiFile() {
    // The host builds this PSI from the indexed content as a separate light file, not the
    // project's PsiFile.
    PsiFile psi = PsiManager.getInstance(project).findFile(file);
    if (psi == null) throw new IllegalStateException("No PSI for " + file);
    return psi;
  }

  @Override
  public LighterAST getLighterAST() { return new TreeBackedLighterAST(getPsiFile().getNode()); }
}
