/*
 * Offers an editor intention, also usable as a quick fix, that reloads the action or
 * reusable-workflow file referenced by the YAML key-value around the caret. isAvailable and invoke
 * share getGitHubActionReferences: the nearest enclosing key-value must match one of two
 * inspection patterns, and its value must carry FilePsiReference instances. isAvailable also
 * requires GitHub Actions support to be enabled. invoke hands the first reference to a project
 * service that starts a background coroutine with visible progress. That coroutine resolves the
 * remote and branch, parses the reference text, reloads the cached action file, restarts
 * highlighting when something changed and reports each outcome or failure as a warning
 * notification.
 */
package com.intellij.vcs.github.ultimate.features.ide.intentions

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer
import com.intellij.codeInspection.IntentionAndQuickFixAction
import com.intellij.icons.AllIcons
import com.intellij.notification.Notification
import com.intellij.notification.NotificationAction
import com.intellij.notification.NotificationType
import com.intellij.notification.Notifications
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.thisLogger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Iconable
import com.intellij.openapi.vcs.VcsBundle
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.vcs.github.ultimate.features.i18n.GithubUltimateBundle
import com.intellij.vcs.github.ultimate.features.ide.githubActionsSupportEnabled
import com.intellij.vcs.github.ultimate.features.ide.inspections.reusableWorkflowPattern
import com.intellij.vcs.github.ultimate.features.ide.inspections.stepFileReferencePattern
import com.intellij.vcs.github.ultimate.features.ide.psi.FilePsiReference
import java.util.concurrent.CancellationException
import javax.swing.Icon
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.plugins.github.exceptions.GithubRateLimitExceededException
import org.jetbrains.plugins.github.exceptions.GithubStatusCodeException
import org.jetbrains.yaml.psi.YAMLKeyValue
import org.jetbrains.yaml.psi.YAMLPsiElement

/**
 * An intention action that reloads the action or reusable workflow referenced at the caret
 * and restarts the code analysis.
 */
internal class ReloadActionIntention : IntentionAndQuickFixAction(), Iconable {

  override fun getText(): String {
    return GithubUltimateBundle.message("intention.name.reload.action")
  }

  override fun getFamilyName() = text

  /**
   * invoke does no PSI writes and only schedules background work, so it runs outside a write
   * action.
   */
  override fun startInWriteAction(): Boolean = false

  override fun isAvailable(project: Project, editor: Editor?, file: PsiFile?): Boolean {
    if (!githubActionsSupportEnabled()) return false
    // With no editor, or no PSI element at the caret, the chain yields null, and the == true check
    // turns that into false.
    val actionReferenceItems = getGitHubActionReferences(findElementAtOffset(editor, file))
    return actionReferenceItems?.any() == true
  }

  private fun getGitHubActionReferences(element: PsiElement?): List<FilePsiReference>? {
    // With strict set to true, the element itself is skipped, so a leaf token at the caret
    // resolves to the nearest key-value pair that contains it.
    return element?.let { PsiTreeUtil.getParentOfType(it, YAMLKeyValue::class.java, true) }
      ?.let {
        // A key-value matching neither pattern becomes null, so the whole chain returns null. A
        // matching one whose value has no FilePsiReference instances returns an empty list, which
        // isAvailable also treats as unavailable.
        if (stepFileReferencePattern.accepts(it)
            || reusableWorkflowPattern.accepts(it)) {
          it
        }
        else {
          null
        }
      }?.value?.references?.filterIsInstance<FilePsiReference>()
  }

  override fun invoke(project: Project, editor: Editor?, file: PsiFile?) {
    // Only the first file reference is reloaded, even if the value carries several.
    getGitHubActionReferences(findElementAtOffset(editor, file))?.firstOrNull()?.also {
      project.service<ReloadActionService>().reloadDataAndRestartAnalysis(it)
    }
  }

  /**
   * Uses the primary caret offset, and returns null when either the editor or the file is missing.
   */
  private fun findElementAtOffset(editor: Editor?, file: PsiFile?): PsiElement? = editor?.caretModel?.offset?.let {
    file?.findElementAt(it)
  }

  override fun getIcon(flags: Int): Icon = AllIcons.General.InlineRefresh

  override fun getName(): String = text

  /**
   * Quick-fix entry point; it reorders the arguments to match invoke so both paths share one
   * implementation.
   */
  override fun applyFix(project: Project, file: PsiFile?, editor: Editor?) = invoke(project, editor, file)

  @Service(Service.Level.PROJECT)
  private class ReloadActionService(val project: Project, private val coroutineScope: CoroutineScope) {

    // Built once per service and attached to rate-limit and status-code notifications, where it
    // opens the GitHub settings page.
    val githubSettingsAction = NotificationAction.createSimple(GithubUltimateBundle.message("github.actions.configure.github.settings")) {
      ShowSettingsUtil.getInstance().showSettingsDialog(project, "GitHub")
    }

    fun reloadDataAndRestartAnalysis(actionReferencePsi: FilePsiReference) {
      val element = actionReferencePsi.element as YAMLPsiElement
      // The text is read before launching. It is used for parsing, for the progress title and for
      // the not-found message.
      val referenceString = element.text
      coroutineScope.launch(Dispatchers.IO) {
        withBackgroundProgress(project, GithubUltimateBundle.message("progress.title.loading.action", referenceString)) {
          try {
            val remote = project.findGitHubRemoteCoordinates()
            val branch = GithubActionsBranchService.getInstance(project).getCurrentBranch(remote)
            val actionCoordinates = referenceString.parseRemoteCoordinates(element, remote, branch)
            val accountInformationProvider = actionCoordinates.getAccountInformationProvider()

            actionCoordinates.let {
              val actionFile = project.service<ActionFilesService>().getCachedActionFile(project, it)

              val reloaded = actionFile.reload(project, accountInformationProvider)

              // UNCHANGED and RELOADED report the action coordinates, while ACTION_NOT_FOUND
              // reports the raw reference text. Any other result is only traced, and no
              // notification is shown.
              when (reloaded) {
                ActionFile.ReloadResult.UNCHANGED -> showNotification(GithubUltimateBundle.message("notification.content.no.action.updates", it))
                ActionFile.ReloadResult.ACTION_NOT_FOUND -> withContext(Dispatchers.EDT) {
                  showNotification(GithubUltimateBundle.message("notification.content.not.found.action.description.file", referenceString))
                }
                ActionFile.ReloadResult.RELOADED -> {
                  // Restarting the daemon re-runs highlighting and inspections so they pick up the
                  // reloaded action data. The string is the restart reason.
                  DaemonCodeAnalyzer.getInstance(project).restart("ReloadActionIntention")
                  showNotification(GithubUltimateBundle.message("notification.content.updated.action", it))
                }
                else -> {
                  thisLogger().trace("Dumb mode used for ActionFile")
                }
              }
            }
          }
          catch (ex: Exception) {
            // Every failure is reported from the EDT.
            withContext(Dispatchers.EDT) {
              // Rate-limit and HTTP status errors add the settings action, and other exceptions
              // get a plain message. CancellationException is rethrown so a cancelled progress or
              // scope stops the coroutine instead of producing a warning.
              when (ex) {
                is GithubRateLimitExceededException ->
                  showNotification(GithubUltimateBundle.message("notification.content.github.rate.limit", ex.localizedMessage),
                                   githubSettingsAction)
                is GithubStatusCodeException ->
                  showNotification(GithubUltimateBundle.message("notification.content.github.download.file.error", ex.localizedMessage),
                                   githubSettingsAction)
                is CancellationException -> throw ex
                else -> showNotification(
                  GithubUltimateBundle.message("notification.content.cannot.download.action.description.file", ex.localizedMessage))
              }
            }
          }
        }
      }
    }

    // Each notification uses the WARNING type, the VCS notification group and one fixed title.
    // Called with only a text, it adds an empty action list.
    fun showNotification(text: String, vararg actions: AnAction) {
      Notifications.Bus.notify(
        Notification(VcsBundle.message("notification.group.vcs.notifications"),
                     GithubUltimateBundle.message("notification.title.action.reload.issue"),
                     text, NotificationType.WARNING)
          .apply { addActions(actions.toList()) })
    }

  }


}
