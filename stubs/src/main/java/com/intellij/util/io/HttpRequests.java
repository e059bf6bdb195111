// Stand-in for the IDE host: downloads over java.net (http, https, file URLs); every failure, an unset URL included, is an IOException.
package com.intellij.util.io;

import com.intellij.openapi.progress.ProgressIndicator;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

public final class HttpRequests {
  private HttpRequests() { }

  public static RequestBuilder request(String url) {
    return new RequestBuilder(url);
  }

  public static final class RequestBuilder {
    private final String url;
    private String userAgent;

    private RequestBuilder(String url) {
      this.url = url;
    }

    public RequestBuilder productNameAsUserAgent() {
      // A fixed name here; the host sends its product name and version.
      userAgent = "IDE";
      return this;
    }

    /**
     * The indicator is ignored here; the host reports progress to it and honours cancellation.
     */
    public Path saveToFile(Path file, ProgressIndicator indicator) throws IOException {
      if (url == null || url.isBlank()) throw new IOException("No URL given");
      URLConnection connection;
      try {
        connection = new URI(url.trim()).toURL().openConnection();
      }
      catch (IOException e) {
        throw e;
      }
      catch (Exception e) {
        throw new IOException("Cannot open " + url + ": " + e.getMessage(), e);
      }
      connection.setConnectTimeout(10_000);
      connection.setReadTimeout(30_000);
      if (userAgent != null) connection.setRequestProperty("User-Agent", userAgent);
      if (connection instanceof HttpURLConnection http && http.getResponseCode() >= 400) {
        throw new IOException(url + ": HTTP " + http.getResponseCode());
      }
      Path parent = file.toAbsolutePath().getParent();
      if (parent != null) Files.createDirectories(parent);
      Path part = Files.createTempFile(parent, file.getFileName().toString(), ".part");
      try (InputStream in = connection.getInputStream()) {
        Files.copy(in, part, StandardCopyOption.REPLACE_EXISTING);
        Files.move(part, file, StandardCopyOption.REPLACE_EXISTING);
      }
      finally {
        Files.deleteIfExists(part);
      }
      return file;
    }
  }
}
