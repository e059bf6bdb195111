// Stand-in for the IDE host's GitHub support: an API answer with an error status.
package org.jetbrains.plugins.github.exceptions;

import java.io.IOException;

public class GithubStatusCodeException extends IOException {
  private final int statusCode;

  public GithubStatusCodeException(String message, int statusCode) {
    super(message);
    this.statusCode = statusCode;
  }
}
