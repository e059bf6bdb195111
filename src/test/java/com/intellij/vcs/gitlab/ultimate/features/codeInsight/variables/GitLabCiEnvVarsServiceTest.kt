/*
 * Checks how GitLabCiEnvVarsService downloads the predefined-variables Markdown named by a system
 * property, saves it, parses its tables into name-to-HTML entries and caches the result. The
 * top-level helpers are shared with the reference test. serveVariablesDocument points the property
 * at a temporary file, and awaitRefreshDone waits for the service's private refresh lock. The
 * tests read and overwrite the private envVarsDataState flow by reflection to backdate a download
 * or a failure. That is how they reach the one-day expiry and the 30-second retry pause without
 * waiting.
 */
package com.intellij.vcs.gitlab.ultimate.features.codeInsight.variables

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.application.PathManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import java.nio.file.Files
import java.nio.file.Path
import java.time.Duration
import java.time.Instant

/** A small predefined-variables document in the two table shapes the program reads. */
internal const val VARIABLES_DOCUMENT = """# Predefined variables

| Variable | Availability | Description |
|----------|--------------|-------------|
| `CI` | Pipeline | Available in all jobs. Set to `true`. |
| `CI_COMMIT_BRANCH` | Pipeline | The commit branch name. See [branches](../branches.md). |

Some text between the tables.

| Variable | Description |
|---|---|
| `CI_MERGE_REQUEST_IID` | The [project-level](https://docs.example/mr) IID of the merge request. |
"""

private const val URL_KEY = "gitlab.ci.predefined.variables.external.source.link"

/** Waits until no refresh holds the service's lock: a refresh publishes its state a moment before it lets the lock go. */
internal fun awaitRefreshDone() {
  // Reads the private Mutex by reflection on each call, so renaming that field breaks this helper.
  val lock = GitLabCiEnvVarsService::class.java.getDeclaredField("refreshFromExternalSourceLock").apply { isAccessible = true }
    .get(GitLabCiEnvVarsService.getInstance()) as Mutex
  // Polls every 5 ms for at most five seconds (5_000_000_000 ns), then returns whether or not the
  // lock is free. A stuck refresh therefore shows up as a later failed assertion rather than a
  // hang.
  val end = System.nanoTime() + 5_000_000_000
  while (lock.isLocked && System.nanoTime() < end) Thread.sleep(5)
}

/**
 * Returns the path so that a test can rewrite or delete the served document afterwards.
 */
internal fun serveVariablesDocument(text: String): Path =
  Files.createTempFile("variables", ".md").also { Files.writeString(it, text); System.setProperty(URL_KEY, it.toUri().toString()) }

class GitLabCiEnvVarsServiceTest {
  private val service = GitLabCiEnvVarsService.getInstance()

  /**
   * Waits up to five seconds for data, giving null when there is none, and then for the lock, so
   * the next step sees settled state.
   */
  private fun data(): GitLabCiEnvVarsData? = runBlocking { service.getDataWithTimeoutNull(Duration.ofSeconds(5)) }.also { awaitRefreshDone() }

  /**
   * Setting this flow to a state with an old timestamp makes the service treat its data, or its
   * failure, as old.
   */
  @Suppress("UNCHECKED_CAST")
  private val state: MutableStateFlow<DataStateBase?>
    get() = GitLabCiEnvVarsService::class.java.getDeclaredField("envVarsDataState").apply { isAccessible = true }.get(service) as MutableStateFlow<DataStateBase?>

  /**
   * Polls every 10 ms for up to five seconds, then waits for the lock, since a refresh publishes
   * its state before it releases the lock.
   */
  private fun awaitState(predicate: (DataStateBase?) -> Boolean) {
    val end = System.nanoTime() + 5_000_000_000
    while (!predicate(state.value) && System.nanoTime() < end) Thread.sleep(10)
    awaitRefreshDone()
  }

  @AfterEach
  fun tearDown() {
    // Clearing the URL and the cache keeps a document served by one test from answering the next.
    System.clearProperty(URL_KEY)
    service.clearCachedData()
  }

  @Test
  fun `the document from the registry URL is saved and its tables parsed into name to HTML`() {
    serveVariablesDocument(VARIABLES_DOCUMENT)
    val data = data()!!.name2Documentation
    // Rows from both tables, in document order.
    assertEquals(listOf("CI", "CI_COMMIT_BRANCH", "CI_MERGE_REQUEST_IID"), data.keys.toList())
    // Backticks become code, and the Availability column of the three-column table becomes a
    // second paragraph.
    assertEquals("<p>Available in all jobs. Set to <code>true</code>.</p><p>Availability: <code>Pipeline</code></p>", data["CI"])
    // A relative link keeps only its text.
    assertEquals("<p>The commit branch name. See branches.</p><p>Availability: <code>Pipeline</code></p>", data["CI_COMMIT_BRANCH"])
    // An absolute link becomes an anchor, and a row of the two-column table gets no Availability
    // paragraph.
    assertEquals("<p>The <a href=\"https://docs.example/mr\">project-level</a> IID of the merge request.</p>", data["CI_MERGE_REQUEST_IID"])
    // The raw document is also saved, unchanged, under the IDE temp folder.
    assertEquals(VARIABLES_DOCUMENT, Files.readString(Path.of(PathManager.getTempPath(), "gitlab-ci-predefined-variables")))
  }

  @Test
  fun `data is kept for a day, the clear action makes the next call download again`() {
    val document = serveVariablesDocument(VARIABLES_DOCUMENT)
    assertEquals(3, data()!!.name2Documentation.size)
    // Rewriting the served file changes nothing yet, because the cached three entries are returned
    // without a new download.
    Files.writeString(document, "| Variable | Description |\n|---|---|\n| `ONLY` | New. |\n")
    assertEquals(3, data()!!.name2Documentation.size)

    ActionManager.getInstance().getAction("GitLabCiClearCachedVariablesDataAction")
      .actionPerformed(AnActionEvent(DataContext.EMPTY_CONTEXT, Presentation(), "test"))
    // After the clear action, the next call downloads the rewritten file, which has only one row.
    assertEquals(mapOf("ONLY" to "<p>New.</p>"), data()!!.name2Documentation)

    // a day later the next call still answers with the old data, and a failed download keeps it
    state.value = SuccessfullyDownloadedDataState(data(), Instant.now().minus(Duration.ofHours(25)))
    // With the document deleted, the refresh that the old timestamp triggers must fail.
    Files.delete(document)
    // Expired data is still returned at once while the refresh runs.
    assertEquals(setOf("ONLY"), data()!!.name2Documentation.keys)
    awaitState { it is FailedToDownloadDataState }
    // A failed refresh keeps the previous data.
    assertEquals(setOf("ONLY"), data()!!.name2Documentation.keys)
  }

  @Test
  fun `without a URL or with a broken one there is no data, and no new try within 30 seconds`() {
    // With no URL property there is no data, and the state records the failure.
    assertNull(data())
    assertTrue(state.value is FailedToDownloadDataState)

    service.clearCachedData()
    System.setProperty(URL_KEY, "file:/no/such/variables.md")
    assertNull(data())
    serveVariablesDocument(VARIABLES_DOCUMENT)
    // Even with a valid document served again, a failure less than 30 seconds old blocks a new
    // try.
    assertNull(data())

    state.value = FailedToDownloadDataState(null, Instant.now().minus(Duration.ofSeconds(31)))
    // Its result is not checked; this call only starts the retry that the next line waits for.
    data()
    awaitState { it is SuccessfullyDownloadedDataState }
    assertEquals(3, data()!!.name2Documentation.size)
  }
}
