// Stand-in for the IDE host: child coroutine scopes and a bounded concurrent forEach.
package com.intellij.platform.util.coroutines

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** A scope whose supervisor job is a child of this scope's job. */
fun CoroutineScope.childScope(name: String, context: CoroutineContext = EmptyCoroutineContext): CoroutineScope =
  CoroutineScope(coroutineContext + context + CoroutineName(name) + SupervisorJob(coroutineContext[Job]))

fun CoroutineScope.childScope(context: CoroutineContext): CoroutineScope =
  CoroutineScope(coroutineContext + context + SupervisorJob(coroutineContext[Job]))

/** Runs [action] for every element, at most [concurrency] at once; returns when all are done. */
suspend fun <T> Collection<T>.forEachConcurrent(concurrency: Int, action: suspend (T) -> Unit) {
  val semaphore = Semaphore(concurrency)
  coroutineScope {
    for (element in this@forEachConcurrent) {
      launch { semaphore.withPermit { action(element) } }
    }
  }
}
