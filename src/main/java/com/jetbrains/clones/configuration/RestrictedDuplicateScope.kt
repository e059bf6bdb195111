/*
 * Lists the scopes within which duplicates may be searched. Each scope carries a message key, and
 * its display text is looked up on each access, while toString returns the raw key.
 */
package com.jetbrains.clones.configuration

import com.intellij.util.PlatformUtils
import org.jetbrains.annotations.PropertyKey
import kotlin.jvm.JvmStatic

enum class RestrictedDuplicateScope(@PropertyKey(resourceBundle = "messages.DuplicatesBundle") @property:Suppress("unused") val id: String) {
  @Suppress("unused")
  EVERYWHERE("duplicates.settings.scope.everywhere"),

  @Suppress("unused")
  DEPENDED_MODULES("duplicates.settings.scope.depended.modules"),

  @Suppress("unused")
  SAME_MODULE("duplicates.settings.scope.same.module"),

  @Suppress("unused")
  SAME_FILE("duplicates.settings.scope.same.file");

  val presentableText get() = DuplicatesBundle.message(id)

  override fun toString(): String {
    return id
  }

  companion object {
    @JvmStatic
    fun getOptions(): List<RestrictedDuplicateScope> = if (PlatformUtils.isIntelliJ()) {
      listOf(EVERYWHERE, DEPENDED_MODULES, SAME_MODULE, SAME_FILE)
    } else listOf(EVERYWHERE, SAME_FILE)
  }
}
