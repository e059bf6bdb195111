// Stand-in for the IDE host's Git support: a Git repository; remotes read from .git/config.
package git4idea.repo;

import com.intellij.dvcs.repo.Repository;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GitRepository implements Repository {
  private static final Pattern SECTION = Pattern.compile("\\s*\\[remote \"([^\"]+)\"]\\s*");
  private static final Pattern URL = Pattern.compile("\\s*url\\s*=\\s*(\\S+)\\s*");

  private final Project project;
  private final VirtualFile root;

  public GitRepository(Project project, VirtualFile root) {
    this.project = project;
    this.root = root;
  }

  @Override
  public VirtualFile getRoot() { return root; }

  @Override
  public Project getProject() { return project; }

  public Collection<GitRemote> getRemotes() {
    Path config = root.toNioPath().resolve(".git/config");
    Map<String, List<String>> urls = new LinkedHashMap<>();
    try {
      String remote = null;
      for (String line : Files.exists(config) ? Files.readAllLines(config) : List.<String>of()) {
        Matcher section = SECTION.matcher(line);
        Matcher url = URL.matcher(line);
        if (section.matches()) urls.put(remote = section.group(1), new ArrayList<>());
        else if (line.trim().startsWith("[")) remote = null;
        else if (remote != null && url.matches()) urls.get(remote).add(url.group(1));
      }
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    List<GitRemote> result = new ArrayList<>();
    urls.forEach((name, list) -> result.add(new GitRemote(name, list)));
    return result;
  }
}
