// Stand-in for the IDE host: a file on the local disk; equal per path.
package com.intellij.openapi.vfs.impl;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileSystem;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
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
    return new LocalVirtualFile(Files.createFile(path.resolve(name)));
  }

  @Override
  public VirtualFile createChildDirectory(Object requestor, String name) throws IOException {
    return new LocalVirtualFile(Files.createDirectories(path.resolve(name)));
  }

  @Override
  public void delete(Object requestor) throws IOException {
    if (Files.isDirectory(path)) {
      try (Stream<Path> walk = Files.walk(path)) {
        for (Path p : walk.sorted(java.util.Comparator.reverseOrder()).toList()) Files.delete(p);
      }
    }
    else {
      Files.delete(path);
    }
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
