/*
 * Every edit to the watched document, and the end of each bulk update to it, calls
 * deleteActionMetadata on the project's GitHubActionsCatalog with the fixed actionReference, so
 * cached metadata for that reference does not outlive a change.
 */
package com.intellij.vcs.github.ultimate.cache.listeners

import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.project.Project
import com.intellij.vcs.github.ultimate.cache.GitHubActionsCatalog

internal class ActionUpdateListener(val actionReference: String, val project: Project) : DocumentListener {
  override fun documentChanged(event: DocumentEvent) {
    super.documentChanged(event)
    project.service<GitHubActionsCatalog>().deleteActionMetadata(actionReference)
  }

  override fun bulkUpdateFinished(document: Document) {
    super.bulkUpdateFinished(document)
    project.service<GitHubActionsCatalog>().deleteActionMetadata(actionReference)
  }
}
