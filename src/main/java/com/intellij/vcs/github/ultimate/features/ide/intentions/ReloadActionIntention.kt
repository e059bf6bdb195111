package com.intellij.vcs.github.ultimate.features.ide.intentions

import com.intellij.codeInsight.intention.PsiElementBaseIntentionAction
import com.intellij.icons.AllIcons
import com.intellij.notification.Notification
import com.intellij.notification.NotificationAction
import com.intellij.notification.NotificationType
import com.intellij.notification.Notifications
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Iconable
import com.intellij.openapi.vcs.VcsBundle
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.vcs.github.ultimate.features.i18n.GithubUltimateBundle
import com.intellij.vcs.github.ultimate.features.ide.githubActionsSupportEnabled
import com.intellij.vcs.github.ultimate.features.ide.inspections.reusableWorkflowPattern
import com.intellij.vcs.github.ultimate.features.ide.inspections.stepFileReferencePattern
import com.intellij.vcs.github.ultimate.features.ide.psi.FilePsiReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.yaml.psi.YAMLKeyValue
import org.jetbrains.yaml.psi.YAMLPsiElement
import javax.swing.Icon

/**
 * This class represents an intention action that allows reloading a GitHub action in the IDE.
 */
class ReloadActionIntention : PsiElementBaseIntentionAction(), Iconable {
  override fun getText(): String = GithubUltimateBundle.message("intention.name.reload.action")

  @Service(Service.Level.PROJECT)
  internal class ReloadActionService(val project: Project, private val coroutineScope: CoroutineScope) {
    // Built once per project service and handed to notifications so the user can jump to the
    // GitHub settings page.
    val githubSettingsAction = NotificationAction.createSimple(GithubUltimateBundle.message("github.actions.configure.github.settings")) {
      ShowSettingsUtil.getInstance().showSettingsDialog(project, "GitHub")
    }

    /**
     * Reloads the action data for the given [actionReferencePsi] element and triggers a restart of PSI analysis for the
     * associated [YAMLPsiElement].
     * The reloading process is performed in the background.
     *
     * @param actionReferencePsi The reference to the action PSI element that needs to be reloaded.
     */
    fun reloadDataAndRestartAnalysis(actionReferencePsi: FilePsiReference) {
      // The reference is created on a YAML element, so this cast holds; a FilePsiReference on any
      // other element would throw here.
      val yamlPsiElement = actionReferencePsi.element as YAMLPsiElement
      // The text is read now, before the coroutine starts, so the background work does not read
      // the PSI element's text itself.
      val referenceString = yamlPsiElement.text
      // The service's own scope is used, so the reload can outlive the intention invocation and
      // ends when that scope is cancelled.
      coroutineScope.launch(Dispatchers.IO) {
        withBackgroundProgress(project, GithubUltimateBundle.message("progress.title.loading.action", referenceString),
                               ReloadInBackground(this@ReloadActionService,
                                                  referenceString,
                                                  yamlPsiElement))
      }
    }

    /**
     * Displays a warning notification to the user with a specified text and optional actions.
     *
     * @param text The message content to be displayed in the notification.
     * @param actions Optional actions to be added to the notification. Each action represents an operation that
     *                the user can trigger from the notification (e.g., viewing details or configuring related settings).
     */
    fun showNotification(text: String, vararg actions: AnAction) {
      val notification = Notification(
        VcsBundle.message("notification.group.vcs.notifications"), GithubUltimateBundle.message("notification.title.action.reload.issue"),
        text,
        NotificationType.WARNING
      ).apply {
        // With no actions passed, the warning shows just its text.
        addActions(actions.toList())
      }
      Notifications.Bus.notify(notification)
    }
  }


  override fun invoke(project: Project, editor: Editor?, element: PsiElement) {
    // Only the first file reference is reloaded; with none, invoking does nothing.
    val githubActionPsi = getGitHubActionReferences(element)?.firstOrNull() ?: return
    project.service<ReloadActionService>().reloadDataAndRestartAnalysis(githubActionPsi)
  }

  override fun isAvailable(project: Project, editor: Editor?, element: PsiElement): Boolean {
    if (!githubActionsSupportEnabled()) return false
    // A null list (no matching key-value or no value) and an empty list both make the intention
    // unavailable.
    return getGitHubActionReferences(element)?.any() == true
  }

  private fun getGitHubActionReferences(element: PsiElement?): List<FilePsiReference>? {
    // The search starts above the element itself and stops at the nearest enclosing key-value;
    // only step file references and reusable workflow keys qualify.
    val reference = PsiTreeUtil.getParentOfType(element, YAMLKeyValue::class.java, true)?.let { keyValue ->
      if (stepFileReferencePattern.accepts(keyValue) || reusableWorkflowPattern.accepts(keyValue)) {
        keyValue
      }
      else null
    }
    // References of other kinds on the value are ignored.
    return reference?.value?.references?.filterIsInstance<FilePsiReference>()
  }

  override fun getIcon(flags: Int): Icon = AllIcons.General.InlineRefresh

  /**
   * The reload runs on a background coroutine, so no write action is held while it starts.
   */
  override fun startInWriteAction(): Boolean = false

  /**
   * The family name reuses the display text, so both come from the same bundle key.
   */
  override fun getFamilyName(): String = text
}
