// Stand-in for the IDE host: Kotlin service accessors.
package com.intellij.openapi.components

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project

/**
 * serviceAsync never suspends here; in the IDE it can.
 */
inline fun <reified T : Any> service(): T = ApplicationManager.getApplication().getService(T::class.java)

inline fun <reified T : Any> Project.service(): T = getService(T::class.java)

suspend inline fun <reified T : Any> serviceAsync(): T = ApplicationManager.getApplication().getService(T::class.java)

suspend inline fun <reified T : Any> Project.serviceAsync(): T = getService(T::class.java)
