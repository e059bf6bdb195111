/*
 * Registers reference providers with the platform so that YAML keys and values in workflow and
 * action files resolve to scripts, Docker images, action files, action inputs and context
 * definitions. Each registration pairs a PSI pattern with a provider. Most patterns pick a YAML
 * scalar, filtered by inActionsFile, whose parent key path matches a regex. The combined `uses:`
 * pattern is built once and shared by three registrations. Providers are registered independently,
 * so a single `uses:` value can receive references from both the Docker provider and the file
 * provider.
 */
package com.intellij.vcs.github.ultimate.features.ide

import com.intellij.patterns.ElementPattern
import com.intellij.patterns.PlatformPatterns.psiElement
import com.intellij.patterns.StandardPatterns
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import com.intellij.psi.PsiReferenceContributor
import com.intellij.psi.PsiReferenceProvider
import com.intellij.psi.PsiReferenceRegistrar
import com.intellij.psi.util.childrenOfType
import com.intellij.util.ProcessingContext
import com.intellij.util.Urls
import com.intellij.vcs.github.ultimate.features.action.runs.docker.DockerImagePsiReferenceProvider
import com.intellij.vcs.github.ultimate.features.action.runs.docker.DockerScriptImageReferenceProvider
import com.intellij.vcs.github.ultimate.features.action.runs.node.MainScriptPsiReferenceProvider
import com.intellij.vcs.github.ultimate.features.context.handler.EnvContext
import com.intellij.vcs.github.ultimate.features.context.handler.GitHubActionContext
import com.intellij.vcs.github.ultimate.features.context.handler.StepsOutputsContext
import com.intellij.vcs.github.ultimate.features.context.yamlKeysPattern
import com.intellij.vcs.github.ultimate.features.ide.inspections.reusableWorkflowPattern
import com.intellij.vcs.github.ultimate.features.ide.inspections.stepFileReferencePattern
import com.intellij.vcs.github.ultimate.features.ide.inspections.stepParamPattern
import com.intellij.vcs.github.ultimate.features.ide.psi.FilePsiReference
import com.intellij.vcs.github.ultimate.features.workflow.GithubWorkflowMetadataPaths.JOBS_ID_CONTAINER
import com.intellij.vcs.github.ultimate.features.workflow.GithubWorkflowMetadataPaths.JOBS_ID_CONTAINER_IMAGE
import com.intellij.vcs.github.ultimate.features.workflow.GithubWorkflowMetadataPaths.JOBS_ID_SERVICES_ID_IMAGE
import com.intellij.vcs.github.ultimate.features.workflow.steps.ParameterPsiReference
import org.jetbrains.yaml.psi.YAMLKeyValue
import org.jetbrains.yaml.psi.YAMLScalar
import org.jetbrains.yaml.psi.YAMLValue

/**
 * Hands the reference providers of workflow and action files to the host: `main:` to the script, Docker images,
 * `uses:` to the action file, `with:` keys to the action's inputs, and context expressions to their definitions.
 */
class GitHubActionsReferenceContributor : PsiReferenceContributor() {
  override fun registerReferenceProviders(registrar: PsiReferenceRegistrar) {
    // Step-level `uses:` and job-level reusable-workflow `uses:` together; the Docker, file and
    // parameter registrations below all build on these key patterns.
    val uses = StandardPatterns.or(stepFileReferencePattern, reusableWorkflowPattern)
    // Values of `runs.main` in an action file go to the script provider.
    registrar.registerReferenceProvider(valueOf(yamlKeysPattern("runs\\.main")), MainScriptPsiReferenceProvider())
    // The Docker image provider is offered every `uses:` value as well as `runs.image`; which of
    // them it turns into references is up to the provider.
    registrar.registerReferenceProvider(valueOf(StandardPatterns.or(uses, yamlKeysPattern("runs\\.image"))), DockerImagePsiReferenceProvider())
    // Job `container`, `container.image` and `services.<id>.image` values.
    registrar.registerReferenceProvider(valueOf(yamlKeysPattern(JOBS_ID_CONTAINER, JOBS_ID_CONTAINER_IMAGE, JOBS_ID_SERVICES_ID_IMAGE)),
                                        DockerScriptImageReferenceProvider())
    registrar.registerReferenceProvider(valueOf(uses), object : PsiReferenceProvider() {
      override fun getReferencesByElement(element: PsiElement, context: ProcessingContext): Array<PsiReference> =
        if (Urls.parseEncoded(element.text)?.scheme == null) arrayOf(FilePsiReference(element as YAMLScalar)) else PsiReference.EMPTY_ARRAY
    })
    // This pattern matches the key-value under `with:` itself, not its scalar, so the reference
    // sits on the parameter key.
    registrar.registerReferenceProvider(psiElement(YAMLKeyValue::class.java).with(inActionsFile).and(stepParamPattern),
                                        object : PsiReferenceProvider() {
      override fun getReferencesByElement(element: PsiElement, context: ProcessingContext): Array<PsiReference> {
        // From the parameter key-value, three parents up are its mapping, the `with:` key-value
        // and then the step mapping; without a matching `uses:` sibling no reference is made.
        val keyValue = element as YAMLKeyValue
        // The step mapping holds both the `with:` block and the `uses:` that names the action.
        val actionReference = keyValue.parent?.parent?.parent?.childrenOfType<YAMLKeyValue>()
          ?.firstOrNull { stepFileReferencePattern.accepts(it) }?.value ?: return PsiReference.EMPTY_ARRAY
        // The raw `uses:` text is passed on, and the input is looked up by that text.
        return arrayOf(ParameterPsiReference(keyValue, actionReference.text))
      }
    })
    // Any YAML value in an actions file whose text the context pattern accepts, not only values
    // under particular keys.
    registrar.registerReferenceProvider(psiElement(YAMLValue::class.java).with(inActionsFile)
                                          .and(GitHubActionContext.contextTextPattern(YAMLScalar::class.java)),
                                        object : PsiReferenceProvider() {
      // References from both contexts are concatenated, env first; a value that neither context
      // handles yields an empty array.
      override fun getReferencesByElement(element: PsiElement, context: ProcessingContext): Array<PsiReference> =
        listOf(EnvContext, StepsOutputsContext).flatMap { it.providePsiReferences(element as YAMLValue) }.toTypedArray()
    })
  }

  /**
   * Matches a scalar whose direct parent matches the key pattern, that is the value of a matching
   * key-value and never the key.
   */
  private fun valueOf(keys: ElementPattern<out PsiElement>) = psiElement(YAMLScalar::class.java).with(inActionsFile).withParent(keys)
}
