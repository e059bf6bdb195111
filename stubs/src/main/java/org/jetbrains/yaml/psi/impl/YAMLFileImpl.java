// Stand-in for the IDE host's YAML support: a YAML file.
package org.jetbrains.yaml.psi.impl;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.yaml.YAMLLanguage;
import org.jetbrains.yaml.psi.YAMLDocument;
import org.jetbrains.yaml.psi.YAMLFile;

import java.util.List;

public class YAMLFileImpl extends PsiFileBase implements YAMLFile {
  public YAMLFileImpl(FileViewProvider viewProvider) {
    super(viewProvider, YAMLLanguage.INSTANCE);
  }

  @Override
  public List<YAMLDocument> getDocuments() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, YAMLDocument.class);
  }

  @Override
  public void accept(PsiElementVisitor visitor) { visitor.visitFile(this); }

  @Override
  public String toString() { return "YAML file: " + getName(); }
}
