// Stand-in for the IDE host: where a state component is stored (not used here: states live for the run).
package com.intellij.openapi.components;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface State {
  String name();

  Storage[] storages() default {};
}
