// Stand-in for the IDE host's GitHub support: the REST requests the program makes (org repositories, tags, contents, file bytes).
package org.jetbrains.plugins.github.api;

import org.jetbrains.plugins.github.api.data.GithubContentItem;
import org.jetbrains.plugins.github.api.data.GithubRepo;
import org.jetbrains.plugins.github.api.data.GithubResponsePage;
import org.jetbrains.plugins.github.api.data.GithubTag;
import org.jetbrains.plugins.github.api.data.request.GithubRequestPagination;
import org.jetbrains.plugins.github.api.util.GithubApiPagesLoader;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class GithubApiRequests {
  private GithubApiRequests() { }

  public static GithubApiRequest<byte[]> getBytes(String url) {
    return new GithubApiRequest.Get<>(url, GithubApiRequest.Kind.BYTES, url);
  }

  public static final class Organisations {
    public static final class Repos {
      public static GithubApiPagesLoader.Request<GithubRepo> pages(GithubServerPath server, String organisation) {
        return pages(server, organisation, GithubRequestPagination.DEFAULT);
      }

      /**
       * The pagination argument is ignored, so no page number or size reaches the URL, unlike the
       * real request, which adds them as query parameters.
       */
      public static GithubApiPagesLoader.Request<GithubRepo> pages(GithubServerPath server, String organisation,
                                                                  GithubRequestPagination pagination) {
        String url = server.toApiUrl() + "/orgs/" + organisation + "/repos";
        return new GithubApiPagesLoader.Request<>(
          new GithubApiRequest.Get<GithubResponsePage<GithubRepo>>(url, GithubApiRequest.Kind.ORG_REPOS, server.getHost(), organisation));
      }
    }
  }

  public static final class Repos {
    public static final class Tags {
      public static GithubApiPagesLoader.Request<GithubTag> pages(GithubServerPath server, String owner, String repo) {
        String url = server.toApiUrl() + "/repos/" + owner + "/" + repo + "/tags";
        return new GithubApiPagesLoader.Request<>(
          new GithubApiRequest.Get<GithubResponsePage<GithubTag>>(url, GithubApiRequest.Kind.TAGS, server.getHost(), owner, repo));
      }
    }

    public static final class Content {
      /**
       * The pagination argument is ignored here as well.
       */
      public static GithubApiRequest<GithubResponsePage<GithubContentItem>> list(GithubServerPath server, String owner, String repo,
                                                                                 String path, String ref,
                                                                                 GithubRequestPagination pagination) {
        String url = server.toApiUrl() + "/repos/" + owner + "/" + repo + "/contents/" + path +
                     (ref == null ? "" : "?ref=" + URLEncoder.encode(ref, StandardCharsets.UTF_8));
        return new GithubApiRequest.Get<>(url, GithubApiRequest.Kind.CONTENTS, server.getHost(), owner, repo, path, ref);
      }
    }
  }
}
