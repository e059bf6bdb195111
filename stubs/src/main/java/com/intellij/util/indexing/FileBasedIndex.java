// Stand-in for the IDE host: file-based indexes kept in memory; each query first (re)indexes the project's changed files that the index's filter accepts.
package com.intellij.util.indexing;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class FileBasedIndex {
  public static final ExtensionPointName<FileBasedIndexExtension<?, ?>> EXTENSION_POINT_NAME = new ExtensionPointName<>("com.intellij.fileBasedIndex");
  private static final FileBasedIndex INSTANCE = new FileBasedIndex();
  private final Map<ID<?, ?>, Map<Project, Map<VirtualFile, Entry>>> data = new HashMap<>();

  private record Entry(long stamp, Map<?, ?> values) { }

  public interface InputFilter {
    boolean acceptInput(IndexedFile file);
  }

  @FunctionalInterface
  public interface ValueProcessor<V> {
    boolean process(VirtualFile file, V value);
  }

  public static FileBasedIndex getInstance() {
    return INSTANCE;
  }

  @SuppressWarnings("unchecked")
  public <K, V> Map<K, V> getFileData(ID<K, V> id, VirtualFile file, Project project) {
    Entry entry = update(id, project).get(file);
    return entry == null ? Map.of() : (Map<K, V>)entry.values;
  }

  @SuppressWarnings("unchecked")
  public <K, V> boolean processValues(ID<K, V> id, GlobalSearchScope scope, K key, ValueProcessor<? super V> processor) {
    for (Map.Entry<VirtualFile, Entry> e : update(id, scope.getProject()).entrySet()) {
      V value = (V)e.getValue().values.get(key);
      if (value != null && scope.contains(e.getKey()) && !processor.process(e.getKey(), value)) return false;
    }
    return true;
  }

  public synchronized void requestRebuild(ID<?, ?> id) {
    data.remove(id);
  }

  private synchronized Map<VirtualFile, Entry> update(ID<?, ?> id, Project project) {
    FileBasedIndexExtension<?, ?> extension = EXTENSION_POINT_NAME.findFirstSafe(e -> e.getName().equals(id));
    if (extension == null) throw new IllegalStateException("No index " + id);
    Map<VirtualFile, Entry> old = data.computeIfAbsent(id, k -> new HashMap<>()).getOrDefault(project, Map.of());
    Map<VirtualFile, Entry> current = new LinkedHashMap<>();
    VirtualFile base = project.getBaseDir();
    // Only the base directory is walked, skipping dot-named directories; the host indexes all the
    // project's content roots and libraries.
    if (base != null) collect(extension, project, base, old, current);
    data.get(id).put(project, current);
    return current;
  }

  private static void collect(FileBasedIndexExtension<?, ?> extension, Project project, VirtualFile dir,
                              Map<VirtualFile, Entry> old, Map<VirtualFile, Entry> current) {
    for (VirtualFile file : dir.getChildren()) {
      if (file.isDirectory()) {
        if (!file.getName().startsWith(".")) collect(extension, project, file, old, current);
        continue;
      }
      FileContent content = FileContentImpl.createByFile(file, project);
      if (!extension.getInputFilter().acceptInput(content)) continue;
      Document document = FileDocumentManager.getInstance().getCachedDocument(file);
      long stamp = document != null ? document.getModificationStamp() : file.getModificationStamp();
      Entry entry = old.get(file);
      if (entry == null || entry.stamp != stamp) entry = new Entry(stamp, index(extension, content));
      current.put(file, entry);
    }
  }

  /** Maps the file, and passes the values through the index's externalizer as the host's storage does. */
  private static <K, V> Map<K, V> index(FileBasedIndexExtension<K, V> extension, FileContent content) {
    Map<K, V> result = new HashMap<>();
    try {
      // An indexer exception reaches the query's caller here; the host indexes in the background
      // and logs such failures.
      for (Map.Entry<K, V> e : extension.getIndexer().map(content).entrySet()) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Keys are not externalized and getVersion is never read here; the host stores keys
        // through the key descriptor and rebuilds an index whose version changed.
        extension.getValueExternalizer().save(new DataOutputStream(bytes), e.getValue());
        result.put(e.getKey(), extension.getValueExternalizer().read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()))));
      }
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    return result;
  }
}
