/*
 * Checks that cron strings under a workflow's on.schedule get the cron language injected, while a
 * cron key under jobs and the same text outside .github/workflows get none. The project is opened
 * on the temporary directory and closed at the end.
 */
package com.intellij.vcs.github.ultimate.features.ide

import com.intellij.lang.injection.InjectedLanguageManager
import com.intellij.microservices.cron.CronExpLanguage
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiManager
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class CronExpressionLanguageInjectorTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun `cron values of a workflow's schedule get the cron language, other cron keys and files none`() {
    val project = ProjectManager.getInstance().loadAndOpenProject(dir)
    // Two schedule entries, then a cron key under a job whose value must not be injected.
    val text = "on:\n  schedule:\n    - cron: '0 3 * * 1'\n    - cron: '*/15 * * * *'\njobs:\n  a:\n    cron: '5 5 * * *'\n"
    fun cronFragments(path: String): List<String> {
      val file = dir.resolve(path)
      Files.createDirectories(file.parent)
      Files.writeString(file, text)
      val psi = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(file)!!)!!
      // Only cron-language fragments are kept, so other injections in the file do not count; the
      // quotes are not part of a fragment.
      return InjectedLanguageManager.getInstance(project).getInjectedFragments(psi).filter { it.language() == CronExpLanguage }.map { it.text() }
    }
    assertEquals(listOf("0 3 * * 1", "*/15 * * * *"), cronFragments(".github/workflows/nightly.yml"))
    assertEquals(emptyList<String>(), cronFragments("conf/nightly.yml"))
    ProjectManager.getInstance().closeAndDispose(project)
  }
}
