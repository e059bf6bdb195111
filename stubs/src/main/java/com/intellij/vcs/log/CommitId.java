// Stand-in for the IDE host's VCS log: a commit (hash and repository root).
package com.intellij.vcs.log;

import com.intellij.openapi.vfs.VirtualFile;

import java.util.Objects;

public final class CommitId {
  private final Hash hash;
  private final VirtualFile root;

  public CommitId(Hash hash, VirtualFile root) {
    this.hash = hash;
    this.root = root;
  }

  public Hash getHash() { return hash; }

  public VirtualFile getRoot() { return root; }

  @Override
  public boolean equals(Object o) {
    return o instanceof CommitId other && hash.equals(other.hash) && root.equals(other.root);
  }

  @Override
  public int hashCode() { return Objects.hash(hash, root); }

  @Override
  public String toString() { return hash.asString() + " in " + root; }
}
