/*
 * Holds a fixed, ordered table of the standard-library functions and context properties known to
 * expression support, and exposes it as a sequence. The table is built once when the file loads
 * and is shared by every call.
 */
package com.intellij.vcs.github.ultimate.features.expression.stdlib

import com.intellij.vcs.github.ultimate.features.expression.stdlib.GithubExpressionStdLibEntry.FunctionWithExactParametersNumber
import com.intellij.vcs.github.ultimate.features.expression.stdlib.GithubExpressionStdLibEntry.FunctionWithVarargParameter
import com.intellij.vcs.github.ultimate.features.expression.stdlib.GithubExpressionStdLibEntry.Property

/**
 * Despite its name, the list also holds properties; each name appears once.
 */
private val knownStdLibFunctions: List<GithubExpressionStdLibEntry> = listOf(
  FunctionWithExactParametersNumber("contains", listOf("search", "item")),
  FunctionWithExactParametersNumber("startsWith", listOf("searchString", "searchValue")),
  FunctionWithExactParametersNumber("endsWith", listOf("searchString", "searchValue")),
  FunctionWithExactParametersNumber("join", listOf("array", "optionalSeparator")),
  FunctionWithExactParametersNumber("fromJSON", listOf("value")),
  FunctionWithExactParametersNumber("toJSON", listOf("value")),
  FunctionWithExactParametersNumber("success", listOf()),
  FunctionWithExactParametersNumber("failure", listOf()),
  FunctionWithExactParametersNumber("cancelled", listOf()),
  FunctionWithExactParametersNumber("always", listOf()),
  FunctionWithVarargParameter("hashFiles", listOf(), "path"),
  FunctionWithVarargParameter("format", listOf("string"), "replaceValue"),
  Property("github"),
  Property("env"),
  Property("vars"),
  Property("job"),
  Property("jobs"),
  Property("steps"),
  Property("runner"),
  Property("secrets"),
  Property("strategy"),
  Property("matrix"),
  Property("needs"),
  Property("inputs")
)

/**
 * Each call wraps the same list in a new sequence, which iterates in declaration order.
 */
fun listStdLibEntries(): Sequence<GithubExpressionStdLibEntry> = knownStdLibFunctions.asSequence()
