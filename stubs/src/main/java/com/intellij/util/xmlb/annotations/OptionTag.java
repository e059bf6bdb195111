// Stand-in for the IDE host: how a state field is written (its converter).
package com.intellij.util.xmlb.annotations;

import com.intellij.util.xmlb.Converter;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface OptionTag {
  Class<? extends Converter> converter() default Converter.class;
}
