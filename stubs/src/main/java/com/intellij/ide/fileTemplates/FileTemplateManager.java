// Stand-in for the IDE host's file templates: internal templates read from class-path resources fileTemplates/internal/<name>[.<ext>].ft.
package com.intellij.ide.fileTemplates;

import com.intellij.openapi.project.Project;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;

public class FileTemplateManager {
  private static final String FOLDER = "fileTemplates/internal";
  private static final FileTemplateManager INSTANCE = new FileTemplateManager();

  /**
   * The project is ignored and one shared instance serves all callers, where the IDE keeps one
   * manager per project.
   */
  public static FileTemplateManager getInstance(Project project) { return INSTANCE; }

  public FileTemplate getInternalTemplate(String templateName) {
    try {
      Enumeration<URL> folders = FileTemplateManager.class.getClassLoader().getResources(FOLDER);
      while (folders.hasMoreElements()) {
        URL url = folders.nextElement();
        // Only resource folders on disk are searched, while the IDE also loads templates from
        // jars.
        if (!"file".equals(url.getProtocol())) continue;
        try (DirectoryStream<Path> files = Files.newDirectoryStream(Path.of(url.toURI()))) {
          for (Path file : files) {
            String fileName = file.getFileName().toString();
            if (!fileName.startsWith(templateName + ".") || !fileName.endsWith(".ft")) continue;
            String rest = fileName.substring(templateName.length() + 1);
            String extension = rest.equals("ft") ? "" : rest.substring(0, rest.length() - 3);
            if (extension.contains(".")) continue;
            try (InputStream in = Files.newInputStream(file)) {
              return new FileTemplate(templateName, extension, new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
          }
        }
      }
    }
    catch (IOException | java.net.URISyntaxException e) {
      throw new IllegalStateException(e);
    }
    throw new IllegalStateException("Template not found: " + templateName);
  }
}
