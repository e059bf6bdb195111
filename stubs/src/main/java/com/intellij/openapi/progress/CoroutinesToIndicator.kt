// Stand-in for the IDE host: runs blocking code from a coroutine (no indicator is bound here).
package com.intellij.openapi.progress

suspend fun <T> coroutineToIndicator(action: () -> T): T = action()
