// Stand-in for the IDE host: writes and reads index keys.
package com.intellij.util.io;

public interface KeyDescriptor<T> extends DataExternalizer<T> {
}
