// Stand-in for the IDE host: marks texts by where they are shown.
package com.intellij.openapi.util;

public interface NlsContexts {
  @interface Label {
  }
}
