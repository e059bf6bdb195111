/*
 * Classifies each known standard-library name as a property, a fixed-arity function, or a function
 * whose listed parameters are followed by a vararg.
 */
package com.intellij.vcs.github.ultimate.features.expression.stdlib

/**
 * Represents one of the known standard library properties & functions
 */
sealed interface GithubExpressionStdLibEntry {
  val name: String

  data class Property(override val name: String) : GithubExpressionStdLibEntry
  data class FunctionWithVarargParameter(override val name: String, val parameters: List<String>, val varargParameterName: String) : GithubExpressionStdLibEntry
  data class FunctionWithExactParametersNumber(override val name: String, val parameters: List<String>) : GithubExpressionStdLibEntry {
    /**
     * Computed once from parameters.size, e.g. 0 for success().
     */
    val parametersNumber = parameters.size
  }
}
