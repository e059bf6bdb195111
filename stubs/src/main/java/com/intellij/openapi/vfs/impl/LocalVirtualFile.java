// Stand-in for the IDE host: a file on the local disk; equal per path; create/delete/rename through it are published to VirtualFileManager.VFS_CHANGES.
package com.intellij.openapi.vfs.impl;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.VirtualFileSystem;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileDeleteEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

public final class LocalVirtualFile extends VirtualFile {
  private final Path path;

  public LocalVirtualFile(Path path) {
    this.path = path;
  }

  @Override
  public String getName() {
    Path name = path.getFileName();
    return name == null ? path.toString() : name.toString();
  }

  @Override
  public String getPath() {
    return path.toString().replace('\\', '/');
  }

  @Override
  public VirtualFileSystem getFileSystem() {
    return LocalFileSystem.getInstance();
  }

  @Override
  public boolean isDirectory() {
    return Files.isDirectory(path);
  }

  @Override
  public boolean isValid() {
    return Files.exists(path);
  }

  @Override
  public boolean isInLocalFileSystem() {
    return true;
  }

  @Override
  public VirtualFile getParent() {
    Path parent = path.getParent();
    return parent == null ? null : new LocalVirtualFile(parent);
  }

  @Override
  public VirtualFile[] getChildren() {
    if (!isDirectory()) return EMPTY_ARRAY;
    try (Stream<Path> list = Files.list(path)) {
      return list.sorted().map(LocalVirtualFile::new).toArray(VirtualFile[]::new);
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  @Override
  public byte[] contentsToByteArray() throws IOException {
    return Files.readAllBytes(path);
  }

  @Override
  public void setBinaryContent(byte[] content) throws IOException {
    Files.write(path, content);
  }

  @Override
  public long getTimeStamp() {
    try {
      return Files.getLastModifiedTime(path).toMillis();
    }
    catch (IOException e) {
      return 0;
    }
  }

  @Override
  public long getLength() {
    try {
      return Files.size(path);
    }
    catch (IOException e) {
      return 0;
    }
  }

  @Override
  public Path toNioPath() {
    return path;
  }

  @Override
  public VirtualFile createChildData(Object requestor, String name) throws IOException {
    VFileEvent event = new VFileCreateEvent(requestor, this, name, false);
    return changing(event, event, () -> new LocalVirtualFile(Files.createFile(path.resolve(name))));
  }

  @Override
  public VirtualFile createChildDirectory(Object requestor, String name) throws IOException {
    VFileEvent event = new VFileCreateEvent(requestor, this, name, true);
    // Files.createDirectories raises no error when the folder already exists, unlike the IDE's
    // createChildDirectory, which throws IOException.
    return changing(event, event, () -> new LocalVirtualFile(Files.createDirectories(path.resolve(name))));
  }

  @Override
  public void delete(Object requestor) throws IOException {
    VFileEvent event = new VFileDeleteEvent(requestor, this);
    changing(event, event, () -> {
      if (Files.isDirectory(path)) {
        try (Stream<Path> walk = Files.walk(path)) {
          for (Path p : walk.sorted(java.util.Comparator.reverseOrder()).toList()) Files.delete(p);
        }
      }
      else {
        Files.delete(path);
      }
      com.intellij.openapi.editor.Document document = FileDocumentManager.getInstance().getCachedDocument(this);
      if (document != null) FileDocumentManager.getInstance().reloadFromDisk(document);
      return null;
    });
  }

  /** The file stays at its old path (files are equal per path); the events carry the file at the old and at the new place. */
  @Override
  public void rename(Object requestor, String newName) throws IOException {
    LocalVirtualFile renamed = new LocalVirtualFile(path.resolveSibling(newName));
    changing(new VFilePropertyChangeEvent(requestor, this, PROP_NAME, getName(), newName),
             new VFilePropertyChangeEvent(requestor, renamed, PROP_NAME, getName(), newName),
             () -> Files.move(path, renamed.path));
  }

  private interface Change<T> {
    T run() throws IOException;
  }

  /** Runs a change of the disk between the before and after notifications of VirtualFileManager.VFS_CHANGES. */
  private static <T> T changing(VFileEvent before, VFileEvent after, Change<T> change) throws IOException {
    BulkFileListener publisher =
      ApplicationManager.getApplication().getMessageBus().syncPublisher(VirtualFileManager.VFS_CHANGES);
    publisher.before(List.of(before));
    T result = change.run();
    publisher.after(List.of(after));
    return result;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof LocalVirtualFile && ((LocalVirtualFile)o).path.equals(path);
  }

  @Override
  public int hashCode() {
    return path.hashCode();
  }
}
