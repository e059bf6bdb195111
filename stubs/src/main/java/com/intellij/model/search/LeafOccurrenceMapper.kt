// Stand-in for the IDE host's search API: turns word occurrences into results.
package com.intellij.model.search

import com.intellij.model.Pointer

fun interface LeafOccurrenceMapper<out R> {
  fun mapOccurrence(occurrence: LeafOccurrence): Collection<R>

  companion object {
    /** Restores the parameter from the pointer for each occurrence; nothing is found once it is gone. */
    @JvmStatic
    fun <T : Any, R> withPointer(pointer: Pointer<out T>, mapper: (T, LeafOccurrence) -> Collection<R>): LeafOccurrenceMapper<R> =
      LeafOccurrenceMapper { occurrence -> pointer.dereference()?.let { mapper(it, occurrence) } ?: emptyList() }
  }
}
