/*
 * Checks the actions catalog against the disk layout ActionsFixture builds: the refresh on start,
 * which actions and tags are listed, fetching metadata into the system cache and parsing its
 * inputs, persistence of the version map, references that must give nothing, reaction to files
 * created in the project, and clearing through the cache invalidators. Metadata lookups go through
 * metadata(), which asks once, waits for background work, and asks again.
 */
package com.intellij.vcs.github.ultimate.features.cache

import com.intellij.ide.caches.CachesInvalidator
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.vcs.github.ultimate.features.ActionsFixture
import com.intellij.vcs.github.ultimate.features.cache.metadata.GitHubActionMetadata
import com.intellij.vcs.github.ultimate.features.cache.state.VersionsMapConverter
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class GitHubActionsCatalogTest {
  @TempDir
  lateinit var tmp: Path

  /**
   * A null result means the second lookup, made after the load ended, also missed.
   */
  private fun ActionsFixture.metadata(reference: String): GitHubActionMetadata? {
    // a miss starts the load; the second lookup sees its result
    catalog.resolveActionMetadata(reference)?.let { return it }
    awaitIdle()
    return catalog.resolveActionMetadata(reference)
  }

  /**
   * Prints each input as name:required:default:deprecation joined by ", ", e.g.
   * token:true:null:null, in the order the inputs map iterates.
   */
  private fun GitHubActionMetadata.describe() =
    inputs.entries.joinToString { (name, input) -> "$name:${input.required}:${input.defaultValue}:${input.deprecationMessage}" }

  @Test
  fun `refresh on start lists local and remote actions, their versions and metadata`() = ActionsFixture(tmp).use { f ->
    // more tags than a channel buffers
    val tags = (1..200).map { "x$it" }
    // Adds tags x1 to x200 beside v4 for setup-node.
    tags.forEach { f.write(f.githubDir, "actions/setup-node/$it/action.yml", "name: Setup Node") }
    f.open()
    f.awaitIdle()
    val catalog = f.catalog
    // The src/test fake action is not listed, and docs is missing because it has no action file.
    assertEquals(setOf("./.github/actions/hello", "actions/checkout", "actions/setup-node"), catalog.getAllActions().toSet())
    assertEquals(listOf("v3", "v4"), catalog.getVersions("actions/checkout").toList())
    assertEquals(tags.toSet() + "v4", catalog.getVersions("actions/setup-node").toSet())
    // A local action has no tags, so its version list is empty.
    assertEquals(emptyList<String>(), catalog.getVersions("./.github/actions/hello").toList())

    val checkout = f.metadata("actions/checkout@v4")!!
    assertEquals("token:true:null:null, fetch-depth:false:1:null, ssh-key:false:null:Use token", checkout.describe())
    // The fetched file is stored under github-actions/cache/<owner>/<repo>/<tag> in the system
    // directory, and fileUrl points at that copy.
    val cached = f.systemDir.resolve("github-actions/cache/actions/checkout/v4/action.yml")
    assertEquals(LocalFileSystem.getInstance().findFileByNioFile(cached)!!.url, checkout.fileUrl)
    // Surrounding single quotes in the reference do not prevent the lookup.
    assertEquals("node-version:false:null:null", f.metadata("'actions/setup-node@v4'")!!.describe())
    val local = f.metadata("./.github/actions/hello")!!
    assertEquals("name:true:null:null, greeting:false:hi:null", local.describe())
    assertTrue(local.fileUrl.endsWith("/project/.github/actions/hello/action.yml"))
  }

  @Test
  fun `versions are written and read back, unreadable text reads as none`() {
    val converter = VersionsMapConverter()
    val versions = mapOf("actions/checkout" to setOf("v3", "v4"), "./a" to setOf("DefaultActionVersion"))
    // A round trip must give back the same map.
    assertEquals(versions, converter.fromString(converter.toString(versions)))
    // A truncated XML text reads as an empty map rather than throwing.
    assertEquals(emptyMap<String, Set<String>>(), converter.fromString("<actionsAndVersions><entry"))
  }

  @Test
  fun `missing remote files, escaping references and an unreachable server give no metadata`() {
    ActionsFixture(tmp.resolve("a")).use { f ->
      f.open()
      f.awaitIdle()
      // v9 has no tag folder, and docs@main has a folder with no action file.
      assertNull(f.metadata("actions/checkout@v9"))
      assertNull(f.metadata("actions/docs@main"))
      // A path climbing out of the root gives no metadata, and the assertion below checks nothing
      // was written outside it.
      assertNull(f.metadata("actions/../../../../escaped@v1"))
      // A reference without an owner/repository pair gives nothing.
      assertNull(f.metadata("single@v1"))
      assertFalse(Files.exists(tmp.resolve("a/escaped")))
    }
    ActionsFixture(tmp.resolve("b"), reachable = false).use { f ->
      f.open()
      f.awaitIdle()
      // With the root folder missing, only the local action is listed.
      assertEquals(setOf("./.github/actions/hello"), f.catalog.getAllActions().toSet())
      assertNull(f.metadata("actions/checkout@v4"))
    }
  }

  @Test
  fun `a new github folder refreshes, a new action file is added, the invalidator clears`() = ActionsFixture(tmp, withGithubFolder = false).use { f ->
    val project = f.open()
    f.awaitIdle()
    assertEquals(emptySet<String>(), f.catalog.getAllActions().toSet())

    // Creating .github through the VFS lets the IDE see the event; afterwards the remote actions
    // are listed although the folder is empty.
    val github = project.baseDir.createChildDirectory(this, ".github")
    f.awaitIdle()
    assertEquals(setOf("actions/checkout", "actions/setup-node"), f.catalog.getAllActions().toSet())

    // An empty action.yml is enough for its folder to be listed.
    val file = github.createChildDirectory(this, "bye").createChildData(this, "action.yml")
    f.awaitIdle()
    assertTrue("./.github/bye" in f.catalog.getAllActions().toSet())
    // New content plus a rename to .yaml: the metadata must follow the new name and carry the new
    // input.
    file.setBinaryContent("inputs:\n  who:\n    required: true\n".toByteArray())
    file.rename(this, "action.yaml")
    f.awaitIdle()
    val renamed = f.metadata("./.github/bye")!!
    assertTrue(renamed.fileUrl.endsWith("/bye/action.yaml"))
    assertEquals("who:true:null:null", renamed.describe())

    // Result ignored; the call only has v3 fetched into the cache.
    f.metadata("actions/checkout@v3")
    assertTrue(Files.exists(f.systemDir.resolve("github-actions/cache/actions/checkout/v3/action.yml")))
    // Runs every registered invalidator; the catalog must then be empty and the cache folder
    // deleted.
    CachesInvalidator.EP_NAME.extensionList.forEach { it.invalidateCaches() }
    assertEquals(emptySet<String>(), f.catalog.getAllActions().toSet())
    assertFalse(Files.exists(f.systemDir.resolve("github-actions/cache")))
  }
}
