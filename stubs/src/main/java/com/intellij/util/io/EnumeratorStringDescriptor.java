// Stand-in for the IDE host: String index keys.
package com.intellij.util.io;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class EnumeratorStringDescriptor implements KeyDescriptor<String> {
  public static final EnumeratorStringDescriptor INSTANCE = new EnumeratorStringDescriptor();

  /**
   * Fails past 65535 UTF bytes; the host's descriptor does not.
   */
  @Override
  public void save(DataOutput out, String value) throws IOException { out.writeUTF(value); }

  @Override
  public String read(DataInput in) throws IOException { return in.readUTF(); }
}
