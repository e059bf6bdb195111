/*
 * Keeps each open project's GitHubActionsCatalog in step with action files by watching batched
 * virtual file system events. In before, files about to be deleted, moved or renamed under an
 * action file name go to deleteLocalActionEntry. In after, created, copied, moved or renamed ones
 * go to reloadLocalActionEntry, following a full refreshCache for a project that gained a .github
 * directory. Both phases do nothing while githubActionsSupportEnabled is false, and
 * groupFilesByProject routes each file to the open projects containing it.
 */
package com.intellij.vcs.github.ultimate.cache.listeners

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.roots.ProjectFileIndex
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.newvfs.BulkFileListener
import com.intellij.openapi.vfs.newvfs.events.VFileCopyEvent
import com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent
import com.intellij.openapi.vfs.newvfs.events.VFileDeleteEvent
import com.intellij.openapi.vfs.newvfs.events.VFileEvent
import com.intellij.openapi.vfs.newvfs.events.VFileMoveEvent
import com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent
import com.intellij.vcs.github.ultimate.action.GitHubActionContext
import com.intellij.vcs.github.ultimate.cache.GitHubActionsCatalog
import com.intellij.vcs.github.ultimate.ide.githubActionsSupportEnabled

internal class LocalActionsFileChangeListener : BulkFileListener {

  override fun before(events: List<VFileEvent>) {
    if (!githubActionsSupportEnabled()) return
    // Fetched once per batch here, while after looks the names up again for each event.
    val actionFileNames = GitHubActionContext.getFileNames()
    val filesToDelete = events.mapNotNull { event ->
      when (event) {
        is VFileDeleteEvent -> if (actionFileNames.contains(event.file.name)) event.file else null
        is VFileMoveEvent -> if (actionFileNames.contains(event.file.name)) event.file else null
        is VFilePropertyChangeEvent -> {
          // A rename counts if either the old or the new name is an action file name, so a file
          // renamed into or out of that name is deleted here and reloaded in after.
          if (event.propertyName == "name" &&
              (actionFileNames.contains(event.oldValue) ||
               actionFileNames.contains(event.newValue))) {
            event.file
          }
          else null
        }
        else -> null
      }
    }
    deleteUnusedActionsFromCache(filesToDelete)
  }

  override fun after(events: List<VFileEvent>) {
    if (!githubActionsSupportEnabled()) return
    val filesToAdd = events.mapNotNull { event ->
      when (event) {
        is VFileCreateEvent -> if (GitHubActionContext.getFileNames().contains(event.childName)) event.file else null
        is VFileCopyEvent -> if (GitHubActionContext.getFileNames().contains(event.newChildName)) event.findCreatedFile() else null
        is VFileMoveEvent -> if (GitHubActionContext.getFileNames().contains(event.file.name)) event.file else null
        is VFilePropertyChangeEvent -> {
          if (event.propertyName == "name" &&
              (GitHubActionContext.getFileNames().contains(event.oldValue) ||
               GitHubActionContext.getFileNames().contains(event.newValue))) {
            event.file
          }
          else null
        }
        else -> null
      }
    }
    // The full refresh runs before the per-file reloads.
    refreshCacheOnGithubFolderAdded(events)
    addChangedActionsToCache(filesToAdd)
  }

  private fun addChangedActionsToCache(entriesToAdd: List<VirtualFile>) {
    entriesToAdd.groupFilesByProject().forEach { (project, files) ->
      val catalog = project.service<GitHubActionsCatalog>()
      files.forEach { catalog.reloadLocalActionEntry(it) }
    }
  }

  private fun deleteUnusedActionsFromCache(entriesToDelete: List<VirtualFile>) {
    entriesToDelete.groupFilesByProject().forEach { (project, files) ->
      val catalog = project.service<GitHubActionsCatalog>()
      files.forEach { catalog.deleteLocalActionEntry(it) }
    }
  }

  private fun refreshCacheOnGithubFolderAdded(events: List<VFileEvent>) {
    // Only the first created directory named .github in the batch is kept, so a second one in
    // another project in the same batch triggers no refresh.
    val githubActionsFolders = events.filterIsInstance<VFileCreateEvent>()
      .mapNotNull { it.file }
      .firstOrNull { it.isDirectory && it.name == ".github" }
      .let { listOfNotNull(it) }
    val filesByProjects = githubActionsFolders.groupFilesByProject()
    filesByProjects.keys.forEach { project ->
      project.service<GitHubActionsCatalog>().refreshCache()
    }
  }

  private fun List<VirtualFile>.groupFilesByProject(): Map<Project, List<VirtualFile>> {
    // A file in several open projects is listed under each, files in none are dropped, and
    // projects left with no files are removed from the map.
    val openProjects = ProjectManager.getInstance().openProjects
    return openProjects.associateWith { project ->
      this.filter { file ->
        val fileIndex = ProjectFileIndex.getInstance(project)
        fileIndex.isInProject(file)
      }
    }.filterNot { it.value.isEmpty() }
  }
}
