/*
 * Test fixture that writes a project tree and a replacement folder of remote actions in its
 * constructor, then sets system properties naming that folder, an accounts entry and the IDE
 * system directory. Tests make it inside use {}, call open() before touching project or catalog,
 * and call awaitIdle() after each change that starts background work. The constructor also
 * installs a default uncaught-exception handler that collects errors from any thread. close()
 * disposes the project, restores the handler and the properties, and only then fails if anything
 * was collected.
 */
package com.intellij.vcs.github.ultimate.features

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.vcs.github.ultimate.features.cache.GitHubActionsCatalog
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import java.nio.file.Files
import java.nio.file.Path
import java.util.Collections

/**
 * A project folder with a local action and a workflow, and a GitHub replacement folder with the
 * `actions` organisation: `checkout` (tags v3, v4), `setup-node` (v4) and `docs` (no action file).
 */
class ActionsFixture(val base: Path, withGithubFolder: Boolean = true, reachable: Boolean = true) : AutoCloseable {
  val projectDir: Path = base.resolve("project")
  val githubDir: Path = base.resolve("github")
  val systemDir: Path = base.resolve("system")
  /**
   * Filled from whatever thread throws, hence the synchronized list; close() checks it last.
   */
  private val uncaught = Collections.synchronizedList(mutableListOf<Throwable>())
  /**
   * Captured before init replaces it, so close() can put it back.
   */
  private val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
  /**
   * Set only by open(); catalog and awaitIdle throw UninitializedPropertyAccessException if called
   * before it.
   */
  lateinit var project: Project

  init {
    Files.createDirectories(projectDir)
    // With false the project starts with no .github folder, so a test can create it later through
    // the IDE.
    if (withGithubFolder) {
      write(projectDir, ".github/workflows/ci.yml", """
        on: push
        jobs:
          build:
            runs-on: ubuntu-latest
            steps:
              - uses: actions/checkout@v4
              - uses: ./.github/actions/hello
                with:
                  name: x
      """)
      write(projectDir, ".github/actions/hello/action.yml", """
        name: Hello
        inputs:
          name:
            description: Who to greet
            required: true
          greeting:
            description: The word
            default: hi
        runs:
          using: node20
          main: index.js
      """)
    }
    // An action.yml outside .github; the catalog tests expect it never to be listed as an action.
    write(projectDir, "src/test/resources/fake/action.yml", "name: Test data, not an action of the project")
    // Layout is <owner>/<repo>/<tag>/action.yml under githubDir; each checkout tag gets its own
    // name from checkout(tag).
    for (tag in listOf("v3", "v4")) write(githubDir, "actions/checkout/$tag/action.yml", checkout(tag))
    write(githubDir, "actions/setup-node/v4/action.yml", """
      name: Setup Node
      inputs:
        node-version:
          description: Version
    """)
    // A repository with a tag folder but no action file.
    write(githubDir, "actions/docs/main/README.md", "docs")
    // When unreachable, the root names a folder that is never created, so no remote action can be
    // found.
    System.setProperty("github.replacement.root", if (reachable) githubDir.toString() else base.resolve("offline").toString())
    System.setProperty("github.replacement.accounts", "github.com=secret")
    System.setProperty("idea.system.path", systemDir.toString())
    Thread.setDefaultUncaughtExceptionHandler { _, e -> uncaught.add(e) }
  }

  /**
   * The three inputs cover a required one, one with a default and one with only a deprecation
   * message.
   */
  fun checkout(tag: String) = """
    name: Checkout $tag
    inputs:
      token:
        description: Token
        required: true
      fetch-depth:
        description: Depth
        default: 1
      ssh-key:
        deprecationMessage: Use token
  """

  /**
   * Creates missing parent folders and overwrites an existing file; trimIndent strips the
   * raw-string indentation and one newline is appended.
   */
  fun write(root: Path, relative: String, text: String): Path {
    val file = root.resolve(relative)
    Files.createDirectories(file.parent)
    Files.writeString(file, text.trimIndent() + "\n")
    return file
  }

  /** Opens the project and uses its catalog once, as the first analysis of a workflow file does. */
  fun open(): Project {
    project = ProjectManager.getInstance().loadAndOpenProject(projectDir)
    catalog
    return project
  }

  /**
   * Fetched from the project on each access.
   */
  val catalog: GitHubActionsCatalog get() = project.service()

  /** Waits until the project's background work (refreshes, loads) has ended; fails if it does not end. */
  fun awaitIdle() = runBlocking {
    // Limit of 20 000 ms; on expiry withTimeout throws and the test fails.
    withTimeout(20_000) {
      while (true) {
        // Joining one batch of children can start new ones, so the loop re-reads the active
        // children until none are left.
        val busy = project.coroutineScope.coroutineContext[Job]!!.children.filter { it.isActive }.toList()
        if (busy.isEmpty()) break
        busy.joinAll()
      }
    }
  }

  override fun close() {
    // The project is disposed before the old handler returns, so errors thrown during disposal are
    // still collected; the check runs last so a failure still leaves handler and properties
    // restored.
    ProjectManager.getInstance().closeAndDispose(project)
    Thread.setDefaultUncaughtExceptionHandler(previousHandler)
    listOf("github.replacement.root", "github.replacement.accounts", "idea.system.path").forEach(System::clearProperty)
    check(uncaught.isEmpty()) { "Uncaught: $uncaught" }
  }
}
