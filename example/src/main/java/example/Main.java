package example;

import com.intellij.codeInspection.InspectionEngine;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import kotlinx.coroutines.Job;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

/**
 * The start: does the host's part. Opens the folder given as the argument as a project, runs the startup activities,
 * then over each file prints the injected fragments ({@code path:line: <language>: <text>}) and the problems of the
 * registered local inspections ({@code path:line: message}), those found in injected fragments too.
 * Settings (registry keys) are given as system properties.
 */
public final class Main {
  public static void main(String[] args) throws Exception {
    if (args.length != 1) {
      System.err.println("usage: Main <project folder>");
      System.exit(2);
    }
    // Absolute and normalized, so relativize below yields plain relative names such as
    // "src/A.java".
    Path root = Path.of(args[0]).toAbsolutePath().normalize();
    ApplicationManager.getApplication();
    Project project = ProjectManager.getInstance().loadAndOpenProject(root);
    List<Path> files;
    try (Stream<Path> walk = Files.walk(root)) {
      // Files under .git/ and target/ at the root are left out; sorting keeps the output order the
      // same across runs.
      files = walk.filter(Files::isRegularFile)
        .filter(p -> !root.relativize(p).toString().startsWith(".git/") && !root.relativize(p).toString().startsWith("target/"))
        .sorted().toList();
    }
    // A first analysis may start background loads (e.g. of action files); the host analyses again when they end.
    for (Path path : files) {
      VirtualFile file = LocalFileSystem.getInstance().findFileByNioFile(path);
      PsiFile psi = file == null ? null : PsiManager.getInstance(project).findFile(file);
      // The problems of this pass are dropped; it is run only so that any background loads start.
      if (psi != null) InspectionEngine.inspect(psi);
    }
    // Must sit between the two passes, so the second pass sees whatever the background work
    // loaded.
    awaitBackgroundWork(project);
    for (Path path : files) {
      VirtualFile file = LocalFileSystem.getInstance().findFileByNioFile(path);
      PsiFile psi = file == null ? null : PsiManager.getInstance(project).findFile(file);
      if (psi == null) continue;
      // Backslashes become "/", so names print the same on every platform.
      String name = root.relativize(path).toString().replace('\\', '/');
      Document document = PsiDocumentManager.getInstance(project).getDocument(psi);
      for (ProblemDescriptor problem : InspectionEngine.inspect(psi)) {
        // The descriptor's line number is zero-based, hence the +1.
        System.out.println(name + ":" + (problem.getLineNumber() + 1) + ": " + problem.getDescriptionTemplate());
      }
      for (InjectedLanguageManager.Fragment fragment : InjectedLanguageManager.getInstance(project).getInjectedFragments(psi)) {
        // Host start plus the fragment's start inside the host gives a file offset, e.g. a host at
        // 100 with a range starting at 3 gives offset 103.
        int line = document.getLineNumber(fragment.host().getTextRange().getStartOffset() + fragment.rangeInHost().getStartOffset()) + 1;
        // Newlines are escaped so each fragment stays on one output line.
        System.out.println(name + ":" + line + ": " + fragment.language().getID() + ": " + fragment.text().replace("\n", "\\n"));
        if (fragment.file() == null) continue;
        for (ProblemDescriptor problem : InspectionEngine.inspect(fragment.file())) {
          // Problems inside a fragment are reported at the fragment's start line, not at their own
          // line.
          System.out.println(name + ":" + line + ": " + problem.getDescriptionTemplate());
        }
      }
    }
    // Exits explicitly, which ends the JVM whatever threads the application still runs.
    System.exit(0);
  }

  /** Waits (at most 20 s) until the coroutines launched in the project's scope have ended. */
  private static void awaitBackgroundWork(Project project) throws InterruptedException {
    // With no Job in the context the loop is skipped and the method returns at once.
    Job job = project.getCoroutineScope().getCoroutineContext().get(Job.Key);
    long deadline = System.currentTimeMillis() + 20_000;
    while (job != null && System.currentTimeMillis() < deadline) {
      boolean busy = false;
      // Only direct children are checked, and the scan stops at the first active one.
      for (Iterator<Job> children = job.getChildren().iterator(); children.hasNext() && !busy; ) busy = children.next().isActive();
      // Returns as soon as no child is active; after 20 s it returns anyway, without an error.
      if (!busy) return;
      Thread.sleep(20);
    }
  }
}
