// Stand-in for the IDE host: an action that changes files (marks its fields that are safe for a preview copy).
package com.intellij.codeInsight.intention;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public interface FileModifier {
  @Retention(RetentionPolicy.RUNTIME)
  @Target(ElementType.FIELD)
  @interface SafeFieldForPreview {
  }
}
