// Stand-in for the IDE host: an action that asks for a name and makes a file from a template in the selected folder.
package com.intellij.ide.actions;

import com.intellij.ide.IdeView;
import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public abstract class CreateFileFromTemplateAction extends AnAction {
  protected abstract void buildDialog(Project project, PsiDirectory directory, CreateFileFromTemplateDialog.Builder builder);

  protected abstract String getActionName(PsiDirectory directory, String newName, String templateName);

  protected boolean isAvailable(DataContext dataContext) {
    Project project = dataContext.getData(CommonDataKeys.PROJECT);
    IdeView view = dataContext.getData(LangDataKeys.IDE_VIEW);
    return project != null && view != null && view.getDirectories().length != 0;
  }

  @Override
  public void update(AnActionEvent e) {
    e.getPresentation().setEnabledAndVisible(isAvailable(e.getDataContext()));
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    IdeView view = e.getData(LangDataKeys.IDE_VIEW);
    Project project = e.getProject();
    // With several selected folders, the stub IdeView gives null and the action does nothing,
    // where the IDE asks the user to choose one.
    PsiDirectory dir = view == null ? null : view.getOrChooseDirectory();
    if (project == null || dir == null) return;
    CreateFileFromTemplateDialog.Builder builder = CreateFileFromTemplateDialog.createDialog(project);
    buildDialog(project, dir, builder);
    // show() answers at once with the name given to CreateFileFromTemplateDialog.typeName, where
    // the IDE waits for the user in a dialog.
    String[] answer = builder.show();
    if (answer != null) createFile(answer[0], answer[1], dir);
  }

  protected PsiFile createFile(String name, String templateName, PsiDirectory dir) {
    return createFileFromTemplate(name, FileTemplateManager.getInstance(dir.getProject()).getInternalTemplate(templateName), dir, null, true);
  }

  public static PsiFile createFileFromTemplate(String name, FileTemplate template, PsiDirectory dir, String defaultTemplateProperty,
                                               boolean openFile) {
    return createFileFromTemplate(name, template, dir, defaultTemplateProperty, openFile, Map.of(), Map.of());
  }

  /** Makes the file (sub folders of a name with a path included; the template's extension added to a bare name). */
  public static PsiFile createFileFromTemplate(String name, FileTemplate template, PsiDirectory dir, String defaultTemplateProperty,
                                               boolean openFile, Map<String, String> liveTemplateDefaultValues,
                                               Map<String, String> extraTemplateProperties) {
    // openFile, defaultTemplateProperty and liveTemplateDefaultValues are ignored here, so the new
    // file is never opened in an editor, unlike the IDE.
    try {
      String[] parts = name.replace('\\', '/').split("/");
      VirtualFile folder = dir.getVirtualFile();
      for (int i = 0; i < parts.length - 1; i++) {
        VirtualFile child = folder.findChild(parts[i]);
        folder = child != null ? child : folder.createChildDirectory(null, parts[i]);
      }
      String fileName = parts[parts.length - 1];
      if (!fileName.contains(".") && !template.getExtension().isEmpty()) fileName += "." + template.getExtension();
      Map<String, String> properties = new HashMap<>(extraTemplateProperties);
      properties.putIfAbsent("NAME", fileName.contains(".") ? fileName.substring(0, fileName.lastIndexOf('.')) : fileName);
      VirtualFile file = folder.createChildData(null, fileName);
      file.setBinaryContent(template.getText(properties).getBytes(StandardCharsets.UTF_8));
      return PsiManager.getInstance(dir.getProject()).findFile(file);
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
