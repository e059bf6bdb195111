// Stand-in for the IDE host's GitHub support: NOT the GitHub API. A small local replacement that answers the
// program's requests from a folder of repositories laid out as <root>/<owner>/<repo>/<ref>/... (one folder per
// tag or branch), named by the system property github.replacement.root. Org repositories = the folders under
// <root>/<org>; tags = the ref folders of a repository (dot-folders skipped); a listing without ref uses "main",
// else "master", else the first ref folder; files come back with download URLs <server>/raw/<owner>/<repo>/<ref>/<path>
// that getBytes maps back into the folder. With the property unset (or the folder missing) nothing is reached and
// every request fails with an IOException, as offline. Missing repositories, refs or paths answer 404.
// GraphQL queries (commit statuses): see GithubGraphQLReplacement.
package org.jetbrains.plugins.github.api;

import org.jetbrains.plugins.github.api.data.GithubContentItem;
import org.jetbrains.plugins.github.api.data.GithubRepo;
import org.jetbrains.plugins.github.api.data.GithubResponsePage;
import org.jetbrains.plugins.github.api.data.GithubTag;
import org.jetbrains.plugins.github.exceptions.GithubStatusCodeException;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public class GithubApiRequestExecutor {
  public static final String ROOT_PROPERTY = "github.replacement.root";

  private final GithubServerPath server;
  /**
   * Kept but never read: every request is answered the same with any token or none, while the real
   * executor sends it to authenticate.
   */
  private final String token;

  GithubApiRequestExecutor(GithubServerPath server, String token) {
    this.server = server;
    this.token = token;
  }

  @SuppressWarnings("unchecked")
  public <T> T execute(GithubApiRequest<T> request) throws IOException {
    Path root = root();
    List<String> a = request.args;
    return switch (request.kind) {
      case ORG_REPOS -> (T)orgRepos(root, new GithubServerPath(a.get(0)), a.get(1));
      case TAGS -> (T)tags(repoDir(root, a.get(1), a.get(2)));
      case CONTENTS -> (T)contents(root, new GithubServerPath(a.get(0)), a.get(1), a.get(2), a.get(3), a.get(4));
      case BYTES -> (T)bytes(root, a.get(0));
      case GRAPHQL -> (T)GithubGraphQLReplacement.answer(root, (GithubApiRequest.Post.GQLQuery<?>)request);
    };
  }

  private static Path root() throws IOException {
    String value = System.getProperty(ROOT_PROPERTY);
    if (value == null || value.isBlank()) throw new IOException("Offline: no GitHub replacement folder (" + ROOT_PROPERTY + ")");
    Path root = Path.of(value).toAbsolutePath().normalize();
    if (!Files.isDirectory(root)) throw new IOException("Cannot reach GitHub replacement folder " + root);
    return root;
  }

  private static Path inside(Path base, String relative) throws IOException {
    Path path = base.resolve(relative).normalize();
    if (!path.startsWith(base)) throw new GithubStatusCodeException("Not Found", 404);
    return path;
  }

  private static Path repoDir(Path root, String owner, String repo) throws IOException {
    Path dir = inside(root, owner + "/" + repo);
    if (!Files.isDirectory(dir)) throw new GithubStatusCodeException("Not Found: " + owner + "/" + repo, 404);
    return dir;
  }

  private static List<Path> children(Path dir) throws IOException {
    try (Stream<Path> list = Files.list(dir)) {
      return list.filter(p -> !p.getFileName().toString().startsWith(".")).sorted().toList();
    }
  }

  private static GithubResponsePage<GithubRepo> orgRepos(Path root, GithubServerPath server, String org) throws IOException {
    Path orgDir = inside(root, org);
    if (!Files.isDirectory(orgDir)) throw new GithubStatusCodeException("Not Found: " + org, 404);
    List<GithubRepo> repos = new ArrayList<>();
    for (Path repo : children(orgDir)) {
      if (!Files.isDirectory(repo)) continue;
      String name = repo.getFileName().toString();
      repos.add(new GithubRepo(org, name, server.toApiUrl() + "/repos/" + org + "/" + name, server.toUrl() + "/" + org + "/" + name));
    }
    // Every listing comes back as a single page with no next link, whereas GitHub splits long
    // listings into pages.
    return new GithubResponsePage<>(repos);
  }

  private static GithubResponsePage<GithubTag> tags(Path repoDir) throws IOException {
    List<GithubTag> tags = new ArrayList<>();
    for (Path ref : children(repoDir)) {
      if (Files.isDirectory(ref)) tags.add(new GithubTag(ref.getFileName().toString()));
    }
    return new GithubResponsePage<>(tags);
  }

  private static GithubResponsePage<GithubContentItem> contents(Path root, GithubServerPath server, String owner, String repo,
                                                                String path, String ref) throws IOException {
    Path repoDir = repoDir(root, owner, repo);
    if (ref == null) {
      List<Path> refs = children(repoDir);
      ref = Files.isDirectory(repoDir.resolve("main")) ? "main" : Files.isDirectory(repoDir.resolve("master")) ? "master"
                                                                : refs.isEmpty() ? "main" : refs.get(0).getFileName().toString();
    }
    Path refDir = inside(repoDir, ref);
    Path dir = inside(refDir, path);
    // A path that names a file answers 404 here, while GitHub's contents endpoint returns that
    // file's own entry.
    if (!Files.isDirectory(refDir) || !Files.isDirectory(dir)) {
      throw new GithubStatusCodeException("Not Found: " + owner + "/" + repo + "/" + path + "@" + ref, 404);
    }
    List<GithubContentItem> items = new ArrayList<>();
    try (Stream<Path> list = Files.list(dir)) {
      for (Path child : list.sorted().toList()) {
        String childPath = refDir.relativize(child).toString().replace('\\', '/');
        boolean isDir = Files.isDirectory(child);
        String download = isDir ? null : server.toUrl() + "/raw/" + owner + "/" + repo + "/" + ref + "/" + childPath;
        items.add(new GithubContentItem(child.getFileName().toString(), download));
      }
    }
    return new GithubResponsePage<>(items);
  }

  private static byte[] bytes(Path root, String url) throws IOException {
    String path = URI.create(url).getPath();
    // Only the path of the URL is read, so its host is ignored; the real request downloads from
    // the URL as given.
    if (path == null || !path.startsWith("/raw/")) throw new GithubStatusCodeException("Not Found: " + url, 404);
    Path file = inside(root, path.substring("/raw/".length()));
    if (!Files.isRegularFile(file)) throw new GithubStatusCodeException("Not Found: " + url, 404);
    return Files.readAllBytes(file);
  }

  public static class Factory {
    private static final Factory INSTANCE = new Factory();

    public static Factory getInstance() {
      return INSTANCE;
    }

    public GithubApiRequestExecutor create(GithubServerPath server, String token) {
      return new GithubApiRequestExecutor(server, token);
    }

    public GithubApiRequestExecutor create() {
      return new GithubApiRequestExecutor(null, null);
    }
  }
}
