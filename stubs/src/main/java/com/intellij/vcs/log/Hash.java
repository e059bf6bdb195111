// Stand-in for the IDE host's VCS log: a commit hash.
package com.intellij.vcs.log;

public interface Hash {
  String asString();

  static Hash of(String value) {
    record Plain(String asString) implements Hash {
      @Override
      public String toString() { return asString; }
    }
    return new Plain(value);
  }
}
