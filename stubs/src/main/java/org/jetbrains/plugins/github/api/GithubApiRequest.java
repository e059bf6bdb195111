// Stand-in for the IDE host's GitHub support: a request to the GitHub API (its URL and the answer type).
package org.jetbrains.plugins.github.api;

import java.util.List;

public abstract class GithubApiRequest<T> {
  /** What the request asks; read by the executor (see GithubApiRequestExecutor). */
  enum Kind { ORG_REPOS, TAGS, CONTENTS, BYTES }

  private final String url;
  final Kind kind;
  final List<String> args;

  GithubApiRequest(String url, Kind kind, List<String> args) {
    this.url = url;
    this.kind = kind;
    this.args = args;
  }

  public String getUrl() {
    return url;
  }

  static final class Get<T> extends GithubApiRequest<T> {
    Get(String url, Kind kind, String... args) {
      super(url, kind, java.util.Arrays.asList(args));
    }
  }

  @Override
  public String toString() {
    return "GET " + url;
  }
}
