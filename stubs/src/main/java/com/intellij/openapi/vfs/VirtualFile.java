// Stand-in for the IDE host: files of the virtual file system.
package com.intellij.openapi.vfs;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.util.UserDataHolderBase;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;

public abstract class VirtualFile extends UserDataHolderBase {
  public static final String PROP_NAME = "name";
  public static final VirtualFile[] EMPTY_ARRAY = new VirtualFile[0];

  public abstract String getName();

  public abstract String getPath();

  public abstract VirtualFileSystem getFileSystem();

  public abstract boolean isDirectory();

  public abstract boolean isValid();

  public abstract VirtualFile getParent();

  public abstract VirtualFile[] getChildren();

  public abstract byte[] contentsToByteArray() throws IOException;

  public abstract void setBinaryContent(byte[] content) throws IOException;

  public abstract long getTimeStamp();

  public abstract long getLength();

  public long getModificationStamp() {
    return getTimeStamp();
  }

  public String getUrl() {
    return getFileSystem().getProtocol() + "://" + getPath();
  }

  public String getPresentableName() {
    return getName();
  }

  public FileType getFileType() {
    return FileTypeManager.getInstance().getFileTypeByFileName(getName());
  }

  public boolean isInLocalFileSystem() {
    return false;
  }

  public VirtualFile findChild(String name) {
    for (VirtualFile child : getChildren()) if (child.getName().equals(name)) return child;
    return null;
  }

  public InputStream getInputStream() throws IOException {
    return new ByteArrayInputStream(contentsToByteArray());
  }

  public Path toNioPath() {
    throw new UnsupportedOperationException(getPath());
  }

  /**
   * Creating, deleting and renaming always throw IOException here, unlike the IDE, whose
   * VirtualFile passes them to its file system.
   */
  public VirtualFile createChildData(Object requestor, String name) throws IOException {
    throw new IOException("Read-only: " + getPath());
  }

  public VirtualFile createChildDirectory(Object requestor, String name) throws IOException {
    throw new IOException("Read-only: " + getPath());
  }

  public void delete(Object requestor) throws IOException {
    throw new IOException("Read-only: " + getPath());
  }

  public void rename(Object requestor, String newName) throws IOException {
    throw new IOException("Read-only: " + getPath());
  }

  @Override
  public String toString() {
    return "file://" + getPath();
  }
}
