// Stand-in for the IDE host: one document per file.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.testFramework.LightVirtualFile;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Files are read as UTF-8 with only CRLF turned into LF, where the IDE uses the file's charset;
 * reloadFromDisk just forgets the document instead of refilling it.
 */
public class FileDocumentManager {
  private static final FileDocumentManager INSTANCE = new FileDocumentManager();
  private final Map<VirtualFile, Document> documents = new WeakHashMap<>();
  private final Map<Document, VirtualFile> files = new WeakHashMap<>();

  public static FileDocumentManager getInstance() {
    return INSTANCE;
  }

  public synchronized Document getDocument(VirtualFile file) {
    if (file == null || file.isDirectory() || !file.isValid()) return null;
    Document document = documents.get(file);
    if (document == null) {
      try {
        CharSequence text = file instanceof LightVirtualFile ? ((LightVirtualFile)file).getContent()
                                                             : new String(file.contentsToByteArray(), StandardCharsets.UTF_8);
        document = new DocumentImpl(text.toString().replace("\r\n", "\n"));
      }
      catch (IOException e) {
        return null;
      }
      documents.put(file, document);
      files.put(document, file);
    }
    return document;
  }

  public synchronized Document getCachedDocument(VirtualFile file) {
    return documents.get(file);
  }

  public synchronized VirtualFile getFile(Document document) {
    return files.get(document);
  }

  /** Drops the cached document, so that the next request reads the file again. */
  public synchronized void reloadFromDisk(Document document) {
    VirtualFile file = files.remove(document);
    if (file != null) documents.remove(file);
  }
}
