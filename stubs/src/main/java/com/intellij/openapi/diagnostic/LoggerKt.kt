// Stand-in for the IDE host: Kotlin logger helpers.
package com.intellij.openapi.diagnostic

inline fun <reified T : Any> logger(): Logger = Logger.getInstance(T::class.java)

/**
 * Fixed category here; the IDE names it after the calling file's class.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun fileLogger(): Logger = Logger.getInstance("file")
