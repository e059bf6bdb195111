// Stand-in for the IDE host: suggestions of the "New Directory" dialog (createDirectoryCompletionContributor).
package com.intellij.ide.actions;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiDirectory;

import javax.swing.Icon;
import java.util.Collection;

public interface CreateDirectoryCompletionContributor {
  ExtensionPointName<CreateDirectoryCompletionContributor> EP = ExtensionPointName.create("com.intellij.createDirectoryCompletionContributor");

  String getDescription();

  Collection<Variant> getVariants(PsiDirectory directory);

  /**
   * Only getPath is readable here; the IDE's Variant also returns its root type and icon.
   */
  final class Variant {
    private final String path;
    private final Object rootType;
    private final Icon icon;

    public Variant(String path, Object rootType, Icon icon) {
      this.path = path;
      this.rootType = rootType;
      this.icon = icon;
    }

    public String getPath() { return path; }
  }
}
