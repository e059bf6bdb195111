// Stand-in for the IDE host: files and folders by name; walks the project folder on each query instead of an index.
package com.intellij.psi.search;

import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Processor;
import com.intellij.util.indexing.IdFilter;

import java.util.Set;

public final class FilenameIndex {
  public static boolean processFilesByName(String name, boolean caseSensitively, GlobalSearchScope scope,
                                           Processor<? super VirtualFile> processor) {
    return processFilesByNames(Set.of(name), caseSensitively, scope, null, processor);
  }

  public static boolean processFilesByNames(Set<String> names, boolean caseSensitively, GlobalSearchScope scope, IdFilter filter,
                                            Processor<? super VirtualFile> processor) {
    // Only content roots are walked and the IdFilter is ignored, so library files the scope covers
    // are never found, unlike the platform index.
    for (VirtualFile root : ProjectRootManager.getInstance(scope.getProject()).getContentRoots()) {
      if (!walk(root, names, caseSensitively, scope, processor)) return false;
    }
    return true;
  }

  private static boolean walk(VirtualFile dir, Set<String> names, boolean caseSensitively, GlobalSearchScope scope,
                              Processor<? super VirtualFile> processor) {
    for (VirtualFile child : dir.getChildren()) {
      String childName = child.getName();
      boolean matches = caseSensitively ? names.contains(childName) : names.stream().anyMatch(childName::equalsIgnoreCase);
      if (matches && scope.contains(child) && !processor.process(child)) return false;
      if (child.isDirectory() && !walk(child, names, caseSensitively, scope, processor)) return false;
    }
    return true;
  }
}
