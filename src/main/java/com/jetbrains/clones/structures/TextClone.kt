package com.jetbrains.clones.structures

/**
 * A reported fragment and its duplicates. Open, so that a scope's processDuplicate can return a
 * clone carrying its own data.
 */
open class TextClone(val main: TextFragment, val duplicates: List<TextFragment>)
