// Stand-in for the IDE host's Git support: a Git repository, its remotes read from the [remote "name"] url = lines of
// .git/config.
package git4idea.repo;

import com.intellij.dvcs.repo.Repository;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import git4idea.GitVcs;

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
  private static final Pattern SECTION = Pattern.compile("\\s*\\[\\s*remote\\s+\"([^\"]+)\"\\s*]\\s*");
  private static final Pattern URL = Pattern.compile("\\s*url\\s*=\\s*(\\S+)\\s*");
  private final Project project;
  private final VirtualFile root;
  private final List<GitRemote> remotes;

  public GitRepository(Project project, VirtualFile root, List<GitRemote> remotes) {
    this.project = project;
    this.root = root;
    this.remotes = remotes;
  }

  public static GitRepository read(Project project, VirtualFile root, Path config) {
    Map<String, List<String>> urls = new LinkedHashMap<>();
    String remote = null;
    try {
      for (String line : Files.readAllLines(config)) {
        Matcher section = SECTION.matcher(line);
        Matcher url = URL.matcher(line);
        // A remote header that appears twice drops the URLs read before it, since put replaces the
        // list, whereas Git merges the URLs of both sections.
        if (section.matches()) urls.put(remote = section.group(1), new ArrayList<>());
        else if (line.trim().startsWith("[")) remote = null;
        else if (remote != null && url.matches()) urls.get(remote).add(url.group(1));
      }
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    List<GitRemote> remotes = new ArrayList<>();
    urls.forEach((name, list) -> remotes.add(new GitRemote(name, list)));
    return new GitRepository(project, root, remotes);
  }

  public Collection<GitRemote> getRemotes() { return remotes; }

  @Override
  public VirtualFile getRoot() { return root; }

  @Override
  public GitVcs getVcs() { return GitVcs.getInstance(project); }

  /** One repository per root, as in the host. */
  @Override
  public boolean equals(Object o) { return o instanceof GitRepository other && other.root.equals(root); }

  @Override
  public int hashCode() { return root.hashCode(); }

  @Override
  public String toString() { return "GitRepository(" + root + ")"; }
}
