// Stand-in for the IDE host's Git support: a remote of a repository.
package git4idea.repo;

import java.util.List;

public final class GitRemote {
  private final String name;
  private final List<String> urls;

  public GitRemote(String name, List<String> urls) {
    this.name = name;
    this.urls = urls;
  }

  public String getName() { return name; }

  public List<String> getUrls() { return urls; }

  public String getFirstUrl() { return urls.isEmpty() ? null : urls.get(0); }
}
