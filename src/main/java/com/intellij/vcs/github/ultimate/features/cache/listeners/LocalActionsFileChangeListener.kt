/*
 * Keeps each open project's GitHubActionsCatalog in step with action files as the virtual file
 * system changes. before() collects files about to go away (deletes, the old side of moves,
 * renames) while they can still be read at their old place. after() collects files that appeared
 * (creates, copies, the new side of moves, renames) and requests a full catalog refresh when a
 * ".github" directory is created. Both paths end in reloadLocalActionEntries, which sends each
 * file to every open project whose content holds it. Nothing runs while GitHub Actions support is
 * disabled.
 */
package com.intellij.vcs.github.ultimate.features.cache.listeners

import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.roots.ProjectFileIndex
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileVisitor
import com.intellij.openapi.vfs.isFile
import com.intellij.openapi.vfs.newvfs.BulkFileListener
import com.intellij.openapi.vfs.newvfs.events.VFileCopyEvent
import com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent
import com.intellij.openapi.vfs.newvfs.events.VFileDeleteEvent
import com.intellij.openapi.vfs.newvfs.events.VFileEvent
import com.intellij.openapi.vfs.newvfs.events.VFileMoveEvent
import com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent
import com.intellij.vcs.github.ultimate.features.cache.GitHubActionsCatalog
import com.intellij.vcs.github.ultimate.features.context.handler.GitHubActionContext
import com.intellij.vcs.github.ultimate.features.ide.githubActionsSupportEnabled

/**
 * Keeps each project's GitHubActionsCatalog in step with action files that are added, removed,
 * renamed or moved. Only files whose name is in GitHubActionContext.ContextUtils.getFileNames() count.
 */
class LocalActionsFileChangeListener : BulkFileListener {
  override fun before(events: MutableList<out VFileEvent>) {
    if (!githubActionsSupportEnabled()) {
      return
    }
    // Each event can yield zero, one or many files, and flatMap joins them into one list.
    val affectedFiles = events.flatMap { event -> getFilesAffectedByDeleteAction(event) }
    reloadLocalActionEntries(affectedFiles)
  }

  override fun after(events: MutableList<out VFileEvent>) {
    if (!githubActionsSupportEnabled()) {
      return
    }
    val affectedFiles = events.flatMap { event -> getFilesAffectedByCreateAction(event) }
    reloadLocalActionEntries(affectedFiles)
    // Runs after the per-file reloads, so a new ".github" folder gets both its file reloads and a
    // full refreshCache.
    refreshCacheOnGithubFolderAdded(events)
  }

  /**
   * Files outside every open project's content are dropped, and a file in the content of two
   * projects is reloaded once in each.
   */
  private fun reloadLocalActionEntries(files: List<VirtualFile>) {
    groupFilesByProject(files).forEach { (project, projectFiles) ->
      val catalog = project.service<GitHubActionsCatalog>()
      projectFiles.forEach {
        Logger.getInstance(LocalActionsFileChangeListener::class.java)
          .debug("Files ${it.path} in project ${project.name} caused action cache reload")
        catalog.reloadLocalActionEntry(it)
      }
    }
  }

  private fun getFilesAffectedByDeleteAction(event: VFileEvent): List<VirtualFile> {
    return when (event) {
      is VFileDeleteEvent -> {
        if (event.file.isDirectory) {
          collectActionChildren(event.file)
        }
        else {
          listOfNotNull(filterFileName(event.file))
        }
      }
      is VFileMoveEvent -> {
        if (event.file.isDirectory) {
          // Walks the whole old parent rather than the moved directory, so action files beside it
          // are reloaded as well.
          collectActionChildren(event.oldParent)
        }
        else {
          listOfNotNull(filterFileName(event.file))
        }
      }
      is VFilePropertyChangeEvent -> handlePropertyChangeEvent(event)
      else -> emptyList()
    }
  }

  private fun getFilesAffectedByCreateAction(event: VFileEvent): List<VirtualFile> {
    return when (event) {
      is VFileCreateEvent -> {
        // A null file is not a directory and falls through to filterFileName, which returns null
        // for it, so the event yields an empty list.
        if (event.file != null && event.file!!.isDirectory) {
          emptyList()
        }
        else {
          listOfNotNull(filterFileName(event.file))
        }
      }
      is VFileCopyEvent -> listOfNotNull(filterNewChildName(event))
      is VFileMoveEvent -> {
        if (event.file.isDirectory) {
          collectActionChildren(event.newParent)
        }
        else {
          listOfNotNull(filterFileName(event.file))
        }
      }
      is VFilePropertyChangeEvent -> handlePropertyChangeEvent(event)
      else -> emptyList()
    }
  }

  private fun filterFileName(file: VirtualFile?): VirtualFile? = if (file?.name in GitHubActionContext.ContextUtils.getFileNames()) file else null
  /**
   * The target name is checked, but the file returned is event.file, the copy's source.
   */
  private fun filterNewChildName(event: VFileCopyEvent): VirtualFile? = if (event.newChildName in GitHubActionContext.ContextUtils.getFileNames()) event.file else null

  private fun handlePropertyChangeEvent(event: VFilePropertyChangeEvent): List<VirtualFile> {
    // Only renames matter; any other property change yields nothing.
    if (event.propertyName != VirtualFile.PROP_NAME) {
      return mutableListOf()
    }
    // This handler runs from both before() and after(), so files under a renamed directory are
    // reloaded twice.
    return if (event.file.isDirectory) {
      collectActionChildren(event.file)
    }
    else {
      // Either name matching is enough, so a file renamed into or out of an action name is
      // reloaded on both sides of the event.
      if (event.file.isFile && (event.oldValue in GitHubActionContext.ContextUtils.getFileNames() || event.newValue in GitHubActionContext.ContextUtils.getFileNames())) {
        listOfNotNull(event.file)
      }
      else {
        mutableListOf()
      }
    }
  }

  /**
   * Only created directories named exactly ".github" count, and each project gets one refreshCache
   * however many such folders it gained.
   */
  private fun refreshCacheOnGithubFolderAdded(events: List<VFileEvent>) {
    val githubActionsFolders = events
      .filterIsInstance<VFileCreateEvent>()
      .mapNotNull { it.file }
      .filter { it.isDirectory && it.name == ".github" }

    groupFilesByProject(githubActionsFolders).keys.forEach { project ->
      Logger.getInstance(LocalActionsFileChangeListener::class.java).debug("GitHub Actions folder is added, refreshing catalog")
      project.service<GitHubActionsCatalog>().refreshCache()
    }
  }

  private fun groupFilesByProject(fileList: List<VirtualFile>): Map<Project, List<VirtualFile>> {
    val openProjects = ProjectManager.getInstance().openProjects
    // Projects left with an empty list are removed, so callers see only projects that hold at
    // least one file.
    return openProjects.associateWith { project ->
      fileList.filter { ProjectFileIndex.getInstance(project).isInContent(it) }
    }.filterValues { it.isNotEmpty() }
  }

  private fun collectActionChildren(dir: VirtualFile): List<VirtualFile> {
    // A directory outside every open project's content is skipped without walking it.
    val isContentDir = ProjectManager.getInstance().openProjects.any { ProjectFileIndex.getInstance(it).isInContent(dir) }

    if (!isContentDir) {
      return emptyList()
    }

    val files = mutableListOf<VirtualFile>()
    VfsUtilCore.visitChildrenRecursively(dir, ActionFileCollector(files))
    return files
  }

  private class ActionFileCollector(
    val files: MutableList<VirtualFile>,
  ) : VirtualFileVisitor<Void>(NO_FOLLOW_SYMLINKS) {
    /**
     * Returning true descends into every subdirectory, and NO_FOLLOW_SYMLINKS keeps the walk from
     * following symbolic links.
     */
    override fun visitFile(file: VirtualFile): Boolean {
      if (!file.isDirectory && file.name in GitHubActionContext.ContextUtils.getFileNames()) {
        files.add(file)
      }
      return true
    }
  }
}
