// Stand-in for the IDE host: read/write actions and the UI dispatcher for coroutines (run at once here; no locks, no dumb mode).
@file:JvmName("CoroutinesKt")

package com.intellij.openapi.application

import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

suspend fun <T> readAction(action: () -> T): T = action()

suspend fun <T> smartReadAction(project: Project, action: () -> T): T = action()

suspend fun <T> writeAction(action: () -> T): T = action()

/** The UI thread dispatcher: here the work runs on the calling thread. */
@Suppress("UnusedReceiverParameter")
val Dispatchers.EDT: CoroutineDispatcher
  get() = Dispatchers.Unconfined
