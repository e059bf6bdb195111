// Stand-in for the IDE host's GitHub support: the API refused a request for the rate limit.
package org.jetbrains.plugins.github.exceptions;

public class GithubRateLimitExceededException extends GithubStatusCodeException {
  public GithubRateLimitExceededException(String message) {
    super(message, 403);
  }
}
