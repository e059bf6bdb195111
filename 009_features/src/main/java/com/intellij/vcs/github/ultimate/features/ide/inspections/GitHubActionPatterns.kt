package com.intellij.vcs.github.ultimate.features.ide.inspections

import com.intellij.vcs.github.ultimate.features.context.yamlKeysPattern
import com.intellij.vcs.github.ultimate.features.workflow.GithubWorkflowMetadataPaths.JOBS_ID_STEPS_USES
import com.intellij.vcs.github.ultimate.features.workflow.GithubWorkflowMetadataPaths.JOBS_ID_STEPS_WITH
import com.intellij.vcs.github.ultimate.features.workflow.GithubWorkflowMetadataPaths.JOBS_ID_STEPS_WITH_ARGS
import com.intellij.vcs.github.ultimate.features.workflow.GithubWorkflowMetadataPaths.JOBS_ID_USES

/** The `uses:` of a step, in a composite action (`runs.steps`) or a workflow job. */
val stepFileReferencePattern = yamlKeysPattern("runs\\.steps\\.uses", JOBS_ID_STEPS_USES)

/** The `with:` block of a step. */
val stepParamsBlockPattern = yamlKeysPattern("runs\\.steps\\.with", JOBS_ID_STEPS_WITH)

/** One parameter under the `with:` block of a step. */
val stepParamPattern = yamlKeysPattern("runs\\.steps\\.with\\.[a-zA-Z_][a-zA-Z0-9_-]*", JOBS_ID_STEPS_WITH_ARGS)

/** The `uses:` of a job that calls a reusable workflow. */
val reusableWorkflowPattern = yamlKeysPattern(JOBS_ID_USES)
