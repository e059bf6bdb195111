// Stand-in for the IDE host's GitHub support: a request to the GitHub API (its URL and the answer type).
package org.jetbrains.plugins.github.api;

import java.util.List;

public abstract class GithubApiRequest<T> {
  /** What the request asks; read by the executor (see GithubApiRequestExecutor). */
  enum Kind { ORG_REPOS, TAGS, CONTENTS, BYTES, GRAPHQL }

  private final String url;
  final Kind kind;
  final List<String> args;

  GithubApiRequest(String url, Kind kind, List<String> args) {
    this.url = url;
    this.kind = kind;
    this.args = args;
  }

  static final class Get<T> extends GithubApiRequest<T> {
    Get(String url, Kind kind, String... args) {
      super(url, kind, java.util.Arrays.asList(args));
    }
  }

  /** A POST request; here only GraphQL queries (answered by GithubGraphQLReplacement). */
  public abstract static class Post<T> extends GithubApiRequest<T> {
    Post(String url, Kind kind, List<String> args) {
      super(url, kind, args);
    }

    /** A query of a class-path resource with variables; the answer is the object at the path below "data". */
    public abstract static class GQLQuery<T> extends Post<T> {
      final String queryName;
      final java.util.Map<String, ?> variables;
      final Class<? extends T> clazz;
      final List<String> pathFromData;

      GQLQuery(String url, String queryName, java.util.Map<String, ?> variables, Class<? extends T> clazz, String... pathFromData) {
        super(url, Kind.GRAPHQL, List.of(queryName));
        this.queryName = queryName;
        this.variables = variables;
        this.clazz = clazz;
        this.pathFromData = List.of(pathFromData);
      }

      /** Null when a step of the path is missing. */
      public static class OptionalTraversedParsed<T> extends GQLQuery<T> {
        public OptionalTraversedParsed(String url, String queryName, java.util.Map<String, ?> variables, Class<? extends T> clazz,
                                       String... pathFromData) {
          super(url, queryName, variables, clazz, pathFromData);
        }
      }
    }
  }

  @Override
  public String toString() {
    return "GET " + url;
  }
}
