// Stand-in for the IDE host: objects with an icon.
package com.intellij.openapi.util;

import javax.swing.Icon;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface Iconable {
  Icon getIcon(@IconFlags int flags);

  @Retention(RetentionPolicy.SOURCE)
  @interface IconFlags { }
}
