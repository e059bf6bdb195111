// Stand-in for the IDE host's GitHub support: NOT the GitHub GraphQL API. The local replacement's answers to the
// commit status queries (resources graphql/query/getRepositoryCommitStatusShort.graphql and
// getRepositoryCommitStatusContexts.graphql, variables repoOwner, repoName, oid, pageSize, cursor), read from the
// folder of GithubApiRequestExecutor: <root>/<owner>/<repo>/.status/<oid>.json, one JSON object per commit:
//   {"state": "FAILURE", "contexts": [
//     {"type": "CheckRun", "name": "test", "workflowName": "Build", "status": "COMPLETED", "conclusion": "FAILURE",
//      "url": "...", "title": "..."},
//     {"type": "StatusContext", "context": "ci/lint", "state": "SUCCESS", "targetUrl": "...", "description": "..."}]}
// (enum values as in the GHCommit* enums; optional fields may be left out). A commit without a file has no
// statusCheckRollup: the optional query answers null. A missing repository folder answers 404, a query resource
// missing from the class path fails. Contexts come in pages of pageSize, the cursor is the index of the next one.
package org.jetbrains.plugins.github.api;

import com.intellij.collaboration.api.dto.GraphQLCursorPageInfoDTO;
import org.jetbrains.plugins.github.api.data.GHCommitCheckSuiteConclusion;
import org.jetbrains.plugins.github.api.data.GHCommitCheckSuiteStatusState;
import org.jetbrains.plugins.github.api.data.GHCommitStatusContextState;
import org.jetbrains.plugins.github.api.data.commit.GHCommitStatusRollupContextDTO;
import org.jetbrains.plugins.github.api.data.commit.GHCommitStatusRollupShortDTO;
import org.jetbrains.plugins.github.exceptions.GithubStatusCodeException;
import org.yaml.snakeyaml.Yaml;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class GithubGraphQLReplacement {
  private GithubGraphQLReplacement() { }

  static Object answer(Path root, GithubApiRequest.Post.GQLQuery<?> query) throws IOException {
    if (GithubGraphQLReplacement.class.getClassLoader().getResource(query.queryName) == null) {
      throw new IOException("No GraphQL query " + query.queryName);
    }
    Map<String, ?> vars = query.variables;
    Path repoDir = root.resolve(vars.get("repoOwner") + "/" + vars.get("repoName")).normalize();
    if (!repoDir.startsWith(root) || !Files.isDirectory(repoDir)) {
      throw new GithubStatusCodeException("Not Found: " + vars.get("repoOwner") + "/" + vars.get("repoName"), 404);
    }
    Path file = repoDir.resolve(".status").resolve(vars.get("oid") + ".json").normalize();
    if (!file.startsWith(repoDir) || !Files.isRegularFile(file)) return null;
    Map<String, Object> rollup = new Yaml().load(Files.readString(file));
    String name = query.queryName.substring(query.queryName.lastIndexOf('/') + 1);
    return switch (name) {
      case "getRepositoryCommitStatusShort.graphql" ->
        new GHCommitStatusRollupShortDTO(GHCommitStatusContextState.valueOf((String)rollup.get("state")));
      case "getRepositoryCommitStatusContexts.graphql" -> contextsPage(rollup, vars, query.clazz);
      default -> throw new IOException("The replacement does not answer " + query.queryName);
    };
  }

  @SuppressWarnings("unchecked")
  private static Object contextsPage(Map<String, Object> rollup, Map<String, ?> vars, Class<?> clazz) throws IOException {
    List<Map<String, Object>> all = (List<Map<String, Object>>)rollup.getOrDefault("contexts", List.of());
    int from = vars.get("cursor") == null ? 0 : Integer.parseInt(vars.get("cursor").toString());
    int size = vars.get("pageSize") instanceof Number n ? n.intValue() : 100;
    int to = Math.min(all.size(), from + size);
    List<GHCommitStatusRollupContextDTO> nodes = new ArrayList<>();
    for (Map<String, Object> c : all.subList(Math.min(from, to), to)) {
      nodes.add("StatusContext".equals(c.get("type"))
                ? new GHCommitStatusRollupContextDTO.StatusContext((String)c.get("context"),
                                                                   GHCommitStatusContextState.valueOf((String)c.get("state")),
                                                                   (String)c.get("targetUrl"), (String)c.get("description"))
                : new GHCommitStatusRollupContextDTO.CheckRun((String)c.get("name"), (String)c.get("workflowName"),
                                                              GHCommitCheckSuiteStatusState.valueOf((String)c.get("status")),
                                                              c.get("conclusion") == null ? null
                                                              : GHCommitCheckSuiteConclusion.valueOf((String)c.get("conclusion")),
                                                              (String)c.get("url"), (String)c.get("title")));
    }
    // endCursor is the index after the last node, so passing it back as cursor starts the next
    // page; GitHub's cursors are opaque.
    GraphQLCursorPageInfoDTO pageInfo = new GraphQLCursorPageInfoDTO(String.valueOf(from), from > 0, String.valueOf(to), to < all.size());
    try {
      Constructor<?> constructor = clazz.getDeclaredConstructor(GraphQLCursorPageInfoDTO.class, List.class);
      constructor.setAccessible(true);
      return constructor.newInstance(pageInfo, nodes);
    }
    catch (ReflectiveOperationException e) {
      throw new IOException("Cannot build " + clazz.getName(), e);
    }
  }
}
