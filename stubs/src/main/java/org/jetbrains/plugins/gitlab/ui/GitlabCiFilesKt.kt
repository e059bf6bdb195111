// Stand-in for the IDE host's GitLab support: which files are GitLab CI files.
package org.jetbrains.plugins.gitlab.ui

import com.intellij.openapi.vfs.VirtualFile

/** `.gitlab-ci.yml`, `*.gitlab-ci.yml`/`.yaml` and YAML files under a `.gitlab` or `.gitlab-ci` folder. */
val VirtualFile.isGitlabCiFile: Boolean
  get() {
    val lower = name.lowercase()
    if (lower.endsWith(".gitlab-ci.yml") || lower.endsWith(".gitlab-ci.yaml") || lower == "gitlab-ci.yml") return true
    if (!lower.endsWith(".yml") && !lower.endsWith(".yaml")) return false
    return generateSequence(parent) { it.parent }.any { it.name == ".gitlab" || it.name == ".gitlab-ci" }
  }
