// Stand-in for the IDE host: Integer index keys.
package com.intellij.util.io;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class EnumeratorIntegerDescriptor implements KeyDescriptor<Integer> {
  public static final EnumeratorIntegerDescriptor INSTANCE = new EnumeratorIntegerDescriptor();

  @Override
  public void save(DataOutput out, Integer value) throws IOException { out.writeInt(value); }

  @Override
  public Integer read(DataInput in) throws IOException { return in.readInt(); }
}
