/*
 * Looks up localized messages in the DuplicatesBundle resource bundle. A message is either
 * formatted at once as a string or returned as a Supplier that defers the lookup until get is
 * called.
 */
package com.jetbrains.clones.configuration

import com.intellij.DynamicBundle
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.NonNls
import org.jetbrains.annotations.PropertyKey
import java.util.function.Supplier
import kotlin.jvm.JvmStatic

@NonNls
private const val BUNDLE = "messages.DuplicatesBundle"

object DuplicatesBundle : DynamicBundle(BUNDLE) {
  @Nls
  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params:Any): String {
    return getMessage(key, *params)
  }

  @JvmStatic
  fun messagePointer(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params:Any): Supplier<String>{
    return getLazyMessage(key, *params)
  }
}
