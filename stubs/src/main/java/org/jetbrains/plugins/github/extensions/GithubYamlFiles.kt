// Stand-in for the IDE host's GitHub support: which files are GitHub Actions workflow or action files.
@file:JvmName("GithubYamlFiles")

package org.jetbrains.plugins.github.extensions

import com.intellij.psi.PsiFile

/** A YAML file in `.github/workflows/`, or an `action.yml`/`action.yaml`. */
fun isGithubActionsFile(file: PsiFile?): Boolean {
  val virtualFile = file?.originalFile?.virtualFile ?: return false
  val name = virtualFile.name
  if (name == "action.yml" || name == "action.yaml") return true
  if (!name.endsWith(".yml") && !name.endsWith(".yaml")) return false
  val parent = virtualFile.parent ?: return false
  return parent.name == "workflows" && parent.parent?.name == ".github"
}
