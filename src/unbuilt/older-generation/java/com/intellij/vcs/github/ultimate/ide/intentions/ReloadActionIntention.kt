/*
 * Offers an editor intention on a GitHub Actions YAML step whose value carries a
 * GitHubActionPsiReference; invoking it asks the project's actions catalog to load that action's
 * description again. The element at the caret is climbed to its enclosing sequence item, and the
 * references on the key value that findActionReference returns for that item are filtered down to
 * action references. A project-level service runs the reload on an IO coroutine under background
 * progress. It then switches to the EDT to restart analysis of the file and to warn if no metadata
 * came back.
 */
package com.intellij.vcs.github.ultimate.ide.intentions

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer
import com.intellij.codeInsight.intention.AbstractIntentionAction
import com.intellij.icons.AllIcons
import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.notification.Notifications
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Iconable
import com.intellij.openapi.vcs.VcsBundle
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.util.parentOfType
import com.intellij.vcs.github.ultimate.action.runs.composite.GitHubActionPsiReference
import com.intellij.vcs.github.ultimate.cache.GitHubActionsCatalog
import com.intellij.vcs.github.ultimate.cache.metadata.GitHubActionMetadata
import com.intellij.vcs.github.ultimate.i18n.GithubUltimateBundle
import com.intellij.vcs.github.ultimate.ide.githubActionsSupportEnabled
import com.intellij.vcs.github.ultimate.ide.inspections.findActionReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.yaml.psi.YAMLPsiElement
import org.jetbrains.yaml.psi.YAMLSequenceItem
import javax.swing.Icon

class ReloadActionIntention : AbstractIntentionAction(), Iconable {
  @Service(Service.Level.PROJECT)
  private class ReloadActionService(val project: Project, private val coroutineScope: CoroutineScope) {
    fun reloadDataAndRestartAnalysis(actionReferencePsi: GitHubActionPsiReference) {
      val yamlPsiElement = actionReferencePsi.element as YAMLPsiElement
      // The reference text is read before the coroutine starts and serves as the catalog key, the
      // progress title argument and the warning text.
      val referenceString = yamlPsiElement.text

      coroutineScope.launch(Dispatchers.IO) {
        project.withBackgroundProgress(GithubUltimateBundle.message("progress.title.loading.action", referenceString)) {
          val catalog = project.service<GitHubActionsCatalog>()
          val actionFromReferenceAsync = catalog.reloadActionFileAsync(referenceString)
          // Both a null deferred from the catalog and a null awaited result leave actionMetaData
          // null, which later triggers the warning.
          val actionMetaData = actionFromReferenceAsync?.await()
          withContext(Dispatchers.EDT) {
            // Analysis of the file holding the reference restarts only after the catalog reload
            // has finished, and this runs on the EDT.
            DaemonCodeAnalyzer.getInstance(project).restart(yamlPsiElement.containingFile)
            showNotification(actionMetaData, referenceString)
          }
        }
      }
    }

    fun showNotification(metadata: GitHubActionMetadata?, text: String?) {
      // Only a failed load, meaning null metadata, shows a notification; a successful reload stays
      // silent.
      if (metadata == null) {
        Notifications.Bus.notify(Notification(VcsBundle.message("notification.group.vcs.notifications"),
                                              GithubUltimateBundle.message("notification.title.action.reload.issue"),
                                              GithubUltimateBundle.message("notification.content.cannot.download.action.description.file",
                                                                           text), NotificationType.WARNING
        ))
      }
    }
  }

 override fun getText(): String = GithubUltimateBundle.message("intention.name.reload.action")

  override fun invoke(project: Project, editor: Editor?, file: PsiFile?) {
    // Only the first action reference at the caret is reloaded; a missing editor, file, sequence
    // item or reference makes invoke return without doing anything.
    val actionReferencePsi: GitHubActionPsiReference = getGitHubActionReferences(findElementAtOffset(editor, file))?.firstOrNull() ?: return

    project.service<ReloadActionService>().reloadDataAndRestartAnalysis(actionReferencePsi)
  }

  override fun isAvailable(project: Project, editor: Editor?, file: PsiFile?): Boolean {
    if (!githubActionsSupportEnabled()) return false

    val actionReference = getGitHubActionReferences(findElementAtOffset(editor, file))
    // A null list and an empty list both make the intention unavailable.
    return actionReference?.any() == true
  }

  private fun getGitHubActionReferences(element: PsiElement?): List<GitHubActionPsiReference>? {
    // Returns null when the caret element is not inside a YAML sequence item.
    val sequenceItem = element?.parentOfType<YAMLSequenceItem>() ?: return null
    val keyValue = findActionReference(sequenceItem) ?: return null
    return keyValue.value?.references?.filterIsInstance<GitHubActionPsiReference>()
  }

  private fun findElementAtOffset(editor: Editor?, file: PsiFile?): PsiElement? {
    // Without an editor there is no caret offset to look up.
    editor ?: return null
    return file?.findElementAt(editor.caretModel.offset)
  }

  override fun getIcon(flags: Int): Icon {
    return AllIcons.General.InlineRefresh
  }

  override fun startInWriteAction(): Boolean {
    // Invoke only reads PSI and starts background work, so it needs no write action.
    return false
  }
}
