package com.intellij.vcs.github.ultimate.features.ide.inspections

import com.intellij.vcs.github.ultimate.features.context.yamlKeysPattern
import com.intellij.vcs.github.ultimate.features.workflow.GithubWorkflowMetadataPaths

/** `uses:` of a step, in an action's `runs.steps` or a workflow job's `steps`. */
val stepFileReferencePattern = yamlKeysPattern("runs\\.steps\\.uses", GithubWorkflowMetadataPaths.JOBS_ID_STEPS_USES)

/** `with:` of such a step. */
val stepParamsBlockPattern = yamlKeysPattern("runs\\.steps\\.with", GithubWorkflowMetadataPaths.JOBS_ID_STEPS_WITH)

/** One key under that `with:`. */
val stepParamPattern = yamlKeysPattern("runs\\.steps\\.with\\.[a-zA-Z_][a-zA-Z0-9_-]*", GithubWorkflowMetadataPaths.JOBS_ID_STEPS_WITH_ARGS)

/** `uses:` of a job that calls a reusable workflow. */
val reusableWorkflowPattern = yamlKeysPattern(GithubWorkflowMetadataPaths.JOBS_ID_USES)
