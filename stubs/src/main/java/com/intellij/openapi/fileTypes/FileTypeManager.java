// Stand-in for the IDE host: file types by name, from the fileType entries of the descriptors.
package com.intellij.openapi.fileTypes;

import com.intellij.ide.plugins.PluginDescriptors;
import com.intellij.lang.Language;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A name that matches no entry gets plain text here, where the IDE gives the unknown file type; a
 * patterns attribute in the descriptors is ignored.
 */
public final class FileTypeManager {
  private static final FileTypeManager INSTANCE = new FileTypeManager();
  private volatile List<Entry> entries;

  private record Entry(FileType type, List<String> extensions, List<String> fileNames) { }

  public static FileTypeManager getInstance() {
    return INSTANCE;
  }

  private List<Entry> entries() {
    if (entries == null) {
      List<Entry> result = new ArrayList<>();
      for (PluginDescriptors.ExtensionBean bean : PluginDescriptors.beans("com.intellij.fileType")) {
        Object type = bean.staticField(bean.attribute("implementationClass"), bean.attribute("fieldName"));
        result.add(new Entry((FileType)type, split(bean.attribute("extensions")), split(bean.attribute("fileNames"))));
      }
      entries = result;
    }
    return entries;
  }

  private static List<String> split(String value) {
    List<String> result = new ArrayList<>();
    if (value != null) for (String s : value.split(";")) if (!s.isBlank()) result.add(s.trim().toLowerCase(Locale.ROOT));
    return result;
  }

  public FileType getFileTypeByFileName(String name) {
    String lower = name.toLowerCase(Locale.ROOT);
    for (Entry entry : entries()) if (entry.fileNames.contains(lower)) return entry.type;
    int dot = lower.lastIndexOf('.');
    String extension = dot < 0 ? "" : lower.substring(dot + 1);
    for (Entry entry : entries()) if (entry.extensions.contains(extension)) return entry.type;
    return PlainTextFileType.INSTANCE;
  }

  public FileType findFileTypeByLanguage(Language language) {
    for (Entry entry : entries()) {
      if (entry.type instanceof LanguageFileType && ((LanguageFileType)entry.type).getLanguage() == language) return entry.type;
    }
    return null;
  }
}
