// Stand-in for the IDE host: an in-memory file.
package com.intellij.testFramework;

import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileSystem;

import java.nio.charset.StandardCharsets;

public class LightVirtualFile extends VirtualFile {
  private static final VirtualFileSystem MEMORY = new VirtualFileSystem() {
    @Override
    public String getProtocol() { return "mock"; }

    @Override
    public VirtualFile findFileByPath(String path) { return null; }
  };
  private final String name;
  private CharSequence content;
  private FileType fileType;
  private Language language;
  /**
   * This stamp is a nanoTime reading raised by one on each setContent, not wall-clock milliseconds
   * as on the platform.
   */
  private long stamp = System.nanoTime();

  public LightVirtualFile(String name, CharSequence content) {
    this(name, (FileType)null, content);
  }

  public LightVirtualFile(String name, FileType fileType, CharSequence content) {
    this.name = name;
    this.fileType = fileType;
    this.content = content;
  }

  public LightVirtualFile(String name, Language language, CharSequence content) {
    this(name, FileTypeManager.getInstance().findFileTypeByLanguage(language), content);
    this.language = language;
  }

  public Language getLanguage() {
    return language;
  }

  public CharSequence getContent() {
    return content;
  }

  public void setContent(Object requestor, CharSequence content, boolean fireEvent) {
    this.content = content;
    stamp++;
  }

  @Override
  public FileType getFileType() {
    return fileType != null ? fileType : FileTypeManager.getInstance().getFileTypeByFileName(name);
  }

  @Override
  public String getName() { return name; }

  @Override
  public String getPath() { return "/" + name; }

  @Override
  public VirtualFileSystem getFileSystem() { return MEMORY; }

  @Override
  public boolean isDirectory() { return false; }

  @Override
  public boolean isValid() { return true; }

  @Override
  public VirtualFile getParent() { return null; }

  @Override
  public VirtualFile[] getChildren() { return EMPTY_ARRAY; }

  @Override
  public byte[] contentsToByteArray() {
    return content.toString().getBytes(StandardCharsets.UTF_8);
  }

  @Override
  public void setBinaryContent(byte[] bytes) {
    setContent(this, new String(bytes, StandardCharsets.UTF_8), true);
  }

  @Override
  public long getTimeStamp() { return stamp; }

  @Override
  public long getLength() { return contentsToByteArray().length; }
}
