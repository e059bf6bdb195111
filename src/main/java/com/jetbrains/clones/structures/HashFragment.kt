package com.jetbrains.clones.structures

/**
 * A fragment with the hash of its normalized code.
 */
data class HashFragment(val hash: Long, val codeFragment: CodeFragment)
