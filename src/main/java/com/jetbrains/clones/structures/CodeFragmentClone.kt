package com.jetbrains.clones.structures

/**
 * A fragment and the fragments with the same hash.
 */
data class CodeFragmentClone(val main: FileCodeFragment, val duplicates: List<FileCodeFragment>)
