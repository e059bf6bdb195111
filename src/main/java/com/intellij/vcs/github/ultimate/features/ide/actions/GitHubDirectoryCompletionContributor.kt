/*
 * Offers .github/actions and .github/workflows as suggestions in the New Directory dialog. It
 * checks, in order, that the directory is in a Git repository, that the repository has a remote
 * named origin, that origin's first URL points at github.com, and that the directory is a project
 * base directory. Any failed check yields an empty list.
 */
package com.intellij.vcs.github.ultimate.features.ide.actions

import com.intellij.dvcs.repo.VcsRepositoryManager
import com.intellij.icons.AllIcons
import com.intellij.ide.actions.CreateDirectoryCompletionContributor
import com.intellij.openapi.project.BaseProjectDirectories
import com.intellij.openapi.util.io.FileUtil
import com.intellij.psi.PsiDirectory
import com.intellij.vcs.github.ultimate.features.i18n.GithubUltimateBundle
import git4idea.repo.GitRepository

/**
 * Provides completion for GitHub Actions and Workflows folders (`/.github/actions/`, `/.github/workflows/`)
 * in the 'New Directory' dialog.
 */
class GitHubDirectoryCompletionContributor : CreateDirectoryCompletionContributor {
  override fun getDescription(): String = GithubUltimateBundle.message("create.directory.completion.description")
  override fun getVariants(directory: PsiDirectory): Collection<CreateDirectoryCompletionContributor.Variant> {
    val project = directory.project
    val dir = directory.virtualFile
    val gitRepo = VcsRepositoryManager.getInstance(project).getRepositoryForFile(dir, true)
    if (gitRepo !is GitRepository) return emptyList()
    // Only the remote named origin counts; a GitHub URL on any other remote gives no suggestions.
    val origin = gitRepo.remotes.find { it.name == "origin" } ?: return emptyList()
    val urls = origin.firstUrl ?: ""
    if (!urls.contains("/github.com/")) return emptyList()
    // if current directory is a root directory of the project (not a submodule)
    val targetDir = directory.virtualFile
    val contentRoots = BaseProjectDirectories.getBaseDirectories(directory.project)
    // Base directories are compared by URL, so a nested folder inside the project gets no
    // suggestions.
    if (contentRoots.any { targetDir.url == it.url }) {
      return mutableListOf(
        CreateDirectoryCompletionContributor.Variant(FileUtil.toSystemDependentName(".github/actions"), null, AllIcons.Vcs.Vendors.Github),
        CreateDirectoryCompletionContributor.Variant(FileUtil.toSystemDependentName(".github/workflows"), null, AllIcons.Vcs.Vendors.Github)
      )
    }
    return emptyList()
  }
}
