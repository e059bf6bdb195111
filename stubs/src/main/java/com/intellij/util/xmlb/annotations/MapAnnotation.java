// Stand-in for the IDE host: how a map property is written to XML.
package com.intellij.util.xmlb.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface MapAnnotation {
  boolean surroundWithTag() default true;

  boolean surroundKeyWithTag() default true;

  boolean surroundValueWithTag() default true;
}
