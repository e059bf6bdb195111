/*
 * Holds compile-time string constants that describe places in a GitHub Actions workflow file as
 * dot-separated key paths. A few entries are bare top-level keys with no regex syntax. Most are
 * regular-expression sources in which each literal dot is escaped and each variable segment, such
 * as a job id or an input name, is a character class. The object has no methods and no mutable
 * state, so callers only read these strings and compile or compare them themselves. Segments
 * wrapped in parentheses become capture groups that a matcher can read back by index.
 */
package com.intellij.vcs.github.ultimate.features.workflow

// Keys and regular expressions matching dotted key paths in GitHub workflow files
object GithubWorkflowMetadataPaths {
  const val GITHUB: String = "github"
  /**
   * Group 1 captures the literal "github". The property segment after the escaped dot needs at
   * least one letter, digit, underscore or hyphen, so "github.event_name" fits while "github."
   * does not.
   */
  const val GITHUB_VAR: String = "(github)\\.[a-zA-Z0-9_-]+"
  const val SECRETS: String = "secrets"
  /**
   * Same shape as GITHUB_VAR with "secrets" as the first segment. "secrets.NPM_TOKEN" fits because
   * the class also takes upper-case letters.
   */
  const val SECRETS_VAR: String = "(secrets)\\.[a-zA-Z0-9_-]+"

  /**
   * NAME, RUN_NAME and ON are plain keys with no escapes, so used as patterns they read as literal
   * text. The hyphen in "run-name" needs no escape because it sits outside a character class.
   */
  const val NAME: String = "name"

  const val RUN_NAME: String = "run-name"

  const val ON: String = "on"
  /**
   * The middle segment accepts any event name, so both "on.push.types" and "on.issues.types" fit.
   */
  const val ON_EVENT_TYPES: String = "on\\.[a-zA-Z0-9_-]+\\.types"

  const val MATRIX: String = "matrix"
  /**
   * Group 2 holds the matrix variable name: for "matrix.os" it is "os".
   */
  const val MATRIX_VAR: String = "(matrix)\\.([a-zA-Z0-9_-]+)"

  /**
   * The branch and path filters for pull_request, pull_request_target and push all repeat the form
   * "on.<event>.<filter>" and differ only in the event and filter segments.
   */
  const val ON_PULL_REQUEST_BRANCHES: String = "on\\.pull_request\\.branches"
  const val ON_PULL_REQUEST_BRANCHES_IGNORE: String = "on\\.pull_request\\.branches-ignore"
  const val ON_PULL_REQUEST_PATHS: String = "on\\.pull_request\\.paths"
  const val ON_PULL_REQUEST_PATHS_IGNORE: String = "on\\.pull_request\\.paths-ignore"

  const val ON_PULL_REQUEST_TARGET_BRANCHES: String = "on\\.pull_request_target\\.branches"
  const val ON_PULL_REQUEST_TARGET_BRANCHES_IGNORE: String = "on\\.pull_request_target\\.branches-ignore"
  const val ON_PULL_REQUEST_TARGET_PATHS: String = "on\\.pull_request_target\\.paths"
  const val ON_PULL_REQUEST_TARGET_PATHS_IGNORE: String = "on\\.pull_request_target\\.paths-ignore"

  const val ON_PUSH_BRANCHES: String = "on\\.push\\.branches"
  const val ON_PUSH_BRANCHES_IGNORE: String = "on\\.push\\.branches-ignore"
  const val ON_PUSH_TAGS: String = "on\\.push\\.tags"
  const val ON_PUSH_TAGS_IGNORE: String = "on\\.push\\.tags-ignore"
  const val ON_PUSH_PATHS: String = "on\\.push\\.paths"
  const val ON_PUSH_PATHS_IGNORE: String = "on\\.push\\.paths-ignore"

  const val ON_SCHEDULE: String = "on\\.schedule"
  /**
   * Extends ON_SCHEDULE by one literal segment, ".cron".
   */
  const val ON_SCHEDULE_CRON: String = "on\\.schedule\\.cron"

  const val ON_WORKFLOW_CALL: String = "on\\.workflow_call"
  const val ON_WORKFLOW_CALL_INPUTS: String = "on\\.workflow_call\\.inputs"
  const val ON_WORKFLOW_CALL_INPUTS_TYPE: String = "on\\.workflow_call\\.inputs\\.[a-zA-Z0-9_-]+\\.type"
  /**
   * Five groups: on, workflow_call, inputs, the input name, and description. For
   * "on.workflow_call.inputs.env.description", group 4 is "env".
   */
  const val ON_WORKFLOW_CALL_INPUTS_DESCRIPTION: String = "(on)\\.(workflow_call)\\.(inputs)\\.([a-zA-Z0-9_-]+)\\.(description)"
  const val ON_WORKFLOW_CALL_OUTPUTS: String = "on\\.workflow_call\\.outputs"
  const val ON_WORKFLOW_CALL_SECRETS: String = "on\\.workflow_call\\.secrets"
  const val ON_WORKFLOW_CALL_SECRETS_REQ: String = "on\\.workflow_call\\.secrets\\.[a-zA-Z0-9_-]+\\.required"

  const val ON_WORKFLOW_RUN: String = "on\\.workflow_run"
  const val ON_WORKFLOW_RUN_BRANCHES: String = "on\\.workflow_run\\.branches"
  const val ON_WORKFLOW_RUN_BRANCHES_IGNORE: String = "on\\.workflow_run\\.branches-ignore"

  const val ON_WORKFLOW_DISPATCH: String = "on\\.workflow_dispatch"
  const val ON_WORKFLOW_DISPATCH_INPUTS: String = "on\\.workflow_dispatch\\.inputs"
  /**
   * Same five-group layout as ON_WORKFLOW_CALL_INPUTS_DESCRIPTION, with workflow_dispatch as group
   * 2, so the input name is again group 4.
   */
  const val ON_WORKFLOW_DISPATCH_INPUTS_DESCRIPTION: String = "(on)\\.(workflow_dispatch)\\.(inputs)\\.([a-zA-Z0-9_-]+)\\.(description)"
  const val ON_WORKFLOW_DISPATCH_INPUT_REQ: String = "on\\.workflow_dispatch\\.inputs\\.[a-zA-Z0-9_-]+\\.required"
  const val ON_WORKFLOW_DISPATCH_INPUT_TYPE: String = "on\\.workflow_dispatch\\.inputs\\.[a-zA-Z0-9_-]+\\.type"

  const val PERMISSIONS: String = "permissions"

  const val ENV: String = "env"

  const val DEFAULTS: String = "defaults"
  /**
   * The dot is escaped, so "defaults.run" fits and "defaultsXrun" does not.
   */
  const val DEFAULTS_RUN: String = "defaults\\.run"

  const val CONCURRENCY: String = "concurrency"

  const val JOBS: String = "jobs"
  /**
   * A job id must start with a letter or underscore and then takes letters, digits, underscores or
   * hyphens, so "build-1" fits but "1build" does not. Every JOBS_ID_ pattern below repeats this id
   * class.
   */
  const val JOBS_ID: String = "jobs\\.[a-zA-Z_][a-zA-Z0-9_-]*"
  const val JOBS_ID_NAME: String = "jobs\\.[a-zA-Z_][a-zA-Z0-9_-]*\\.name"
  const val JOBS_ID_PERMISSIONS: String = "jobs\\.[a-zA-Z_][a-zA-Z0-9_-]*\\.permissions"
  const val JOBS_ID_NEEDS: String = "jobs\\.[a-zA-Z_][a-zA-Z0-9_-]*\\.needs"
  const val JOBS_ID_IF: String = "jobs\\.[a-zA-Z_][a-zA-Z0-9_-]*\\.if"
  const val JOBS_ID_RUNS_ON: String = "jobs\\.[a-zA-Z_][a-zA-Z0-9_-]*\\.runs-on"
  const val JOBS_ID_ENV: String = "jobs\\.[a-zA-Z_][a-zA-Z0-9_-]*\\.env"

  const val JOBS_ID_DEFAULTS: String = "jobs\\.[a-zA-Z_][a-zA-Z0-9_-]*\\.defaults"
  const val JOBS_ID_DEFAULTS_RUN: String = "jobs\\.[a-zA-Z_][a-zA-Z0-9_-]*\\.defaults\\.run"

  const val JOBS_ID_STEPS: String = "jobs\\.[a-zA-Z_][a-zA-Z0-9_-]*\\.steps"

  /**
   * Group 2 is the job id. JOBS_ID_OUTPUTS_NAME extends this with group 3 "outputs" and group 4,
   * the output name, which uses the same class as job ids.
   */
  const val JOBS_ID_OUTPUTS: String = "(jobs)\\.([a-zA-Z_][a-zA-Z0-9_-]*)\\.outputs"
  const val JOBS_ID_OUTPUTS_NAME: String = "(jobs)\\.([a-zA-Z_][a-zA-Z0-9_-]*)\\.(outputs)\\.([a-zA-Z_][a-zA-Z0-9_-]*)"
  /**
   * Four groups, with the job id in group 2: for "jobs.test.steps.id" they are jobs, test, steps
   * and id. No step index appears in these paths, so each steps pattern names its key directly
   * after "steps".
   */
  const val JOBS_ID_STEPS_ID: String = "(jobs)\\.([a-zA-Z_][a-zA-Z0-9_-]*)\\.(steps)\\.(id)"
  const val JOBS_ID_STEPS_IF: String = "jobs\\.[a-zA-Z_][a-zA-Z0-9_-]*\\.steps\\.if"
  const val JOBS_ID_STEPS_NAME: String = "jobs\\.[a-zA-Z_][a-zA-Z0-9_-]*\\.steps\\.name"
  const val JOBS_ID_STEPS_USES: String = "(jobs)\\.([a-zA-Z_][a-zA-Z0-9_-]*)\\.(steps)\\.(uses)"
  const val JOBS_ID_STEPS_RUN: String = "jobs\\.[a-zA-Z_][a-zA-Z0-9_-]*\\.steps\\.run"
  const val JOBS_ID_STEPS_WD: String = "jobs\\.[a-zA-Z_][a-zA-Z0-9_-]*\\.steps\\.working-directory"
  const val JOBS_ID_STEPS_SHELL: String = "jobs\\.[a-zA-Z_][a-zA-Z0-9_-]*\\.steps\\.shell"
  const val JOBS_ID_STEPS_WITH: String = "jobs\\.[a-zA-Z_][a-zA-Z0-9_-]*\\.steps\\.with"
  /**
   * Group 5 is the argument name after "with", for example "node-version" in
   * "jobs.ci.steps.with.node-version". Because "entrypoint" also fits this class, such a path fits
   * both this pattern and JOBS_ID_STEPS_WITH_ENTRYPOINT.
   */
  const val JOBS_ID_STEPS_WITH_ARGS: String = "(jobs)\\.([a-zA-Z_][a-zA-Z0-9_-]*)\\.(steps)\\.(with)\\.([a-zA-Z_][a-zA-Z0-9_-]*)"
  const val JOBS_ID_STEPS_WITH_ENTRYPOINT: String = "jobs\\.[a-zA-Z_][a-zA-Z0-9_-]*\\.steps\\.with\\.entrypoint"
  const val JOBS_ID_STEPS_ENV: String = "(jobs)\\.([a-zA-Z_][a-zA-Z0-9_-]*)\\.(steps)\\.(env)"
  const val JOBS_ID_STEPS_CONT_ERROR: String = "jobs\\.[a-zA-Z_][a-zA-Z0-9_-]*\\.steps\\.continue-on-error"
  const val JOBS_ID_STEPS_TIMEOUT_MIN: String = "jobs\\.[a-zA-Z_][a-zA-Z0-9_-]*\\.steps\\.timeout-minutes"

  const val JOBS_ID_TIMEOUT_MINUTES: String = "jobs\\.[a-zA-Z_][a-zA-Z0-9_-]*\\.timeout-minutes"

  const val JOBS_ID_STRATEGY: String = "jobs\\.[a-zA-Z_][a-zA-Z0-9_-]*\\.strategy"
  const val JOBS_ID_STRATEGY_MATRIX: String = "jobs\\.[a-zA-Z_][a-zA-Z0-9_-]*\\.strategy\\.matrix"
  /**
   * The last segment uses the job id class, so "jobs.ci.strategy.matrix.include" fits this pattern
   * as well as JOBS_ID_STRATEGY_MATRIX_INCLUDE.
   */
  const val JOBS_ID_STRATEGY_MATRIX_VAR: String = "jobs\\.[a-zA-Z_][a-zA-Z0-9_-]*\\.strategy\\.matrix\\.[a-zA-Z_][a-zA-Z0-9_-]*"
  const val JOBS_ID_STRATEGY_MATRIX_INCLUDE: String = "jobs\\.[a-zA-Z_][a-zA-Z0-9_-]*\\.strategy\\.matrix\\.include"
  const val JOBS_ID_STRATEGY_MATRIX_EXCLUDE: String = "jobs\\.[a-zA-Z_][a-zA-Z0-9_-]*\\.strategy\\.matrix\\.exclude"
  const val JOBS_ID_STRATEGY_FAIL_FAST: String = "jobs\\.[a-zA-Z_][a-zA-Z0-9_-]*\\.strategy\\.fail-fast"
  const val JOBS_ID_STRATEGY_MAX_PARALLEL: String = "jobs\\.[a-zA-Z_][a-zA-Z0-9_-]*\\.strategy\\.max-parallel"
  const val JOBS_ID_CONT_ON_ERROR: String = "jobs\\.[a-zA-Z_][a-zA-Z0-9_-]*\\.continue-on-error"
  const val JOBS_ID_CONTAINER: String = "jobs\\.[a-zA-Z_][a-zA-Z0-9_-]*\\.container"
  const val JOBS_ID_CONTAINER_IMAGE: String = "jobs\\.[a-zA-Z_][a-zA-Z0-9_-]*\\.container\\.image"
  const val JOBS_ID_CONTAINER_CRED: String = "jobs\\.[a-zA-Z_][a-zA-Z0-9_-]*\\.container\\.credentials"
  /**
   * Group 2 is the job id and group 4 is "env".
   */
  const val JOBS_ID_CONTAINER_ENV: String = "(jobs)\\.([a-zA-Z_][a-zA-Z0-9_-]*)\\.(container)\\.(env)"
  const val JOBS_ID_CONTAINER_PORTS: String = "jobs\\.[a-zA-Z_][a-zA-Z0-9_-]*\\.container\\.ports"
  const val JOBS_ID_CONTAINER_VOLUMES: String = "jobs\\.[a-zA-Z_][a-zA-Z0-9_-]*\\.container\\.volumes"
  const val JOBS_ID_CONTAINER_OPTIONS: String = "jobs\\.[a-zA-Z_][a-zA-Z0-9_-]*\\.container\\.options"

  const val JOBS_ID_SERVICES: String = "jobs\\.[a-zA-Z_][a-zA-Z0-9_-]*\\.services"
  /**
   * Unlike job ids, the service id class lets an id start with a digit.
   */
  const val JOBS_ID_SERVICES_ID_IMAGE: String = "jobs\\.[a-zA-Z_][a-zA-Z0-9_-]*\\.services\\.[a-zA-Z0-9_-]*\\.image"
  const val JOBS_ID_SERVICES_ID_CRED: String = "jobs\\.[a-zA-Z_][a-zA-Z0-9_-]*\\.services\\.[a-zA-Z0-9_-]*\\.credentials"
  /**
   * Five groups, with the service id in group 4: for "jobs.ci.services.db.env" that is "db".
   */
  const val JOBS_ID_SERVICES_ID_ENV: String = "(jobs)\\.([a-zA-Z_][a-zA-Z0-9_-]*)\\.(services)\\.([a-zA-Z0-9_-]*)\\.(env)"
  const val JOBS_ID_SERVICES_ID_PORTS: String = "jobs\\.[a-zA-Z_][a-zA-Z0-9_-]*\\.services\\.[a-zA-Z0-9_-]*\\.ports"
  const val JOBS_ID_SERVICES_ID_VOLUMES: String = "jobs\\.[a-zA-Z_][a-zA-Z0-9_-]*\\.services\\.[a-zA-Z0-9_-]*\\.volumes"
  const val JOBS_ID_SERVICES_ID_OPTIONS: String = "jobs\\.[a-zA-Z_][a-zA-Z0-9_-]*\\.services\\.[a-zA-Z0-9_-]*\\.options"

  const val JOBS_ID_USES: String = "jobs\\.[a-zA-Z_][a-zA-Z0-9_-]*\\.uses"
  const val JOBS_ID_WITH: String = "jobs\\.[a-zA-Z_][a-zA-Z0-9_-]*\\.with"
  /**
   * The argument segment needs at least one character and may begin with a digit.
   */
  const val JOBS_ID_WITH_ARGS: String = "jobs\\.[a-zA-Z_][a-zA-Z0-9_-]*\\.with\\.[a-zA-Z0-9_-]+"

  const val JOBS_ID_SECRETS: String = "jobs\\.[a-zA-Z_][a-zA-Z0-9_-]*\\.secrets"
  /**
   * "inherit" also fits the class in JOBS_ID_SECRETS_ID, so "jobs.ci.secrets.inherit" fits both
   * patterns.
   */
  const val JOBS_ID_SECRETS_INHERIT: String = "jobs\\.[a-zA-Z_][a-zA-Z0-9_-]*\\.secrets\\.inherit"
  const val JOBS_ID_SECRETS_ID: String = "jobs\\.[a-zA-Z_][a-zA-Z0-9_-]*\\.secrets\\.[a-zA-Z0-9_-]+"

  const val NEEDS: String = "needs"
  /**
   * Group 2 captures the job id in a needs reference, so "needs.build" gives "build".
   * NEEDS_ID_OUTPUTS_NAME adds the output name as group 4.
   */
  const val NEEDS_ID: String = "(needs)\\.([a-zA-Z_][a-zA-Z0-9_-]*)"
  const val NEEDS_ID_OUTPUTS: String = "(needs)\\.([a-zA-Z_][a-zA-Z0-9_-]*)\\.outputs"
  const val NEEDS_ID_OUTPUTS_NAME: String = "(needs)\\.([a-zA-Z_][a-zA-Z0-9_-]*)\\.(outputs)\\.([a-zA-Z_][a-zA-Z0-9_-]*)"
}
