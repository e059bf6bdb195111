/*
 * Presents a text clone report as a closable tab in a bottom tool window, which is registered on
 * first use in each project. showClonesData fetches or registers the window, which getWindow
 * always resets to hidden and unavailable. It then makes the window available and, once it is
 * shown, adds and selects a new tab. Each tab owns a panel that lists the main fragment followed
 * by its duplicates, and removing the last tab hides the window again.
 */
package com.jetbrains.clones.toolwindow

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.RegisterToolWindowTask
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowAnchor
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.ui.content.Content
import com.intellij.ui.content.ContentManagerAdapter
import com.intellij.ui.content.ContentManagerEvent
import com.jetbrains.clones.configuration.DuplicatesBundle
import com.jetbrains.clones.structures.TextClone

class DuplicateViewManager(val project: Project) {

  companion object {
    private val ID = DuplicatesBundle.getMessage("duplicate.toolwindow.id")

    /**
     * One instance per project, obtained as a project service.
     */
    fun getInstance(project: Project): DuplicateViewManager = project.service<DuplicateViewManager>()
  }

  private fun getWindow(): ToolWindow {
    val instance = ToolWindowManager.getInstance(project)
    // Every lookup hides the window and marks it unavailable, so callers must make it available
    // again before showing it, as showClonesData does.
    return (instance.getToolWindow(ID) ?: registerToolwindow()).apply {
      hide(null)
      setAvailable(false)
    }
  }

  private fun registerToolwindow(): ToolWindow {
    val toolWindowManager = ToolWindowManager.getInstance(project)
    val toolWindow = toolWindowManager.registerToolWindow(RegisterToolWindowTask(id = ID,
                                                                                anchor = ToolWindowAnchor.BOTTOM,
                                                                                canWorkInDumbMode = false))
    // Hide the tool window once its last content tab is removed
    toolWindow.contentManager.addContentManagerListener(object : ContentManagerAdapter() {
      override fun contentRemoved(event: ContentManagerEvent) {
        if (event.content.manager!!.contents.isEmpty()) {
          // Availability is switched off in the hide callback, after the window has been hidden.
          toolWindow.hide { toolWindow.setAvailable(false) }
        }
      }
    })
    return toolWindow
  }

  fun showClonesData(report: TextClone) {
    getWindow().apply {
      setAvailable(true)
      show {
        // The tab is built inside the show callback, so it is added only after the window is
        // visible.
        val content = createContent(this, report)
        this.contentManager.addContent(content)
        this.contentManager.setSelectedContent(content)
      }
    }
  }

  private fun createContent(toolWindow: ToolWindow, report: TextClone): Content {
    val contentManager = toolWindow.contentManager
    // The main fragment comes first, so the panel lists it before its duplicates.
    val reportedRanges = listOf(report.main) + report.duplicates
    val panel = ShowAllDuplicatesPanel(project, reportedRanges)
    val ranges = report.main.lines
    val fileName = report.main.file.presentableName
    return contentManager.factory.createContent(panel, DuplicatesBundle.getMessage("duplicate.toolwindow.class",
      fileName, ranges.first, ranges.last), false).apply {
      setPreferredFocusableComponent(panel.preferredFocusableComponent)
      // Disposing the tab also disposes the panel, so the panel's resources go away when the tab
      // is closed.
      setDisposer(panel)
      setShouldDisposeContent(true)
    }
  }
}
