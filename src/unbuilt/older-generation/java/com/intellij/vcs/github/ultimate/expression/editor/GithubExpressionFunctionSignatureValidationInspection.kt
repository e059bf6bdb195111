/*
 * Checks each function call in a GitHub Actions expression against the known standard-library
 * entries. The visitor looks up the call name in a lazily built name-to-entry map. An unknown name
 * gets a weak warning on the identifier. An entry with a fixed arity whose argument count differs
 * gets a warning: for too few arguments it covers the last character of the call, and for too many
 * it spans the surplus arguments. Other entry kinds are not checked.
 */
package com.intellij.vcs.github.ultimate.expression.editor

import com.intellij.codeInspection.LocalInspectionTool
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElementVisitor
import com.intellij.refactoring.suggested.getStartOffset
import com.intellij.vcs.github.ultimate.expression.psi.GAEFunctionCall
import com.intellij.vcs.github.ultimate.expression.psi.GAEVisitor
import com.intellij.vcs.github.ultimate.expression.stdlib.GithubExpressionStdLibEntry
import com.intellij.vcs.github.ultimate.expression.stdlib.listStdLibEntries
import com.intellij.vcs.github.ultimate.i18n.GithubUltimateBundle

class GithubExpressionFunctionSignatureValidationInspection : LocalInspectionTool() {

  /**
   * Built once per inspection instance, on first use; with duplicate names, `toMap` keeps the last
   * entry.
   */
  private val stdLibEntriesMap: Map<String, GithubExpressionStdLibEntry> by lazy {
    listStdLibEntries().map { it.name to it }.toMap()
  }

  override fun buildVisitor(holder: ProblemsHolder, isOnTheFly: Boolean): PsiElementVisitor {
    return object : GAEVisitor() {
      override fun visitFunctionCall(callExpression: GAEFunctionCall) {
        val actualArgumentsNumber = callExpression.expressionList.size
        when (val functionMeta = stdLibEntriesMap[callExpression.name]) {
          null -> highlightUnresolvedMethodCall(callExpression, holder)
          is GithubExpressionStdLibEntry.FunctionWithExactParametersNumber -> {
            // With `parametersNumber` 2, one argument counts as missing, three count as extra, and
            // two produce no problem.
            if (actualArgumentsNumber < functionMeta.parametersNumber) highlightMissingArguments(callExpression, functionMeta, actualArgumentsNumber, holder)
            else if (actualArgumentsNumber > functionMeta.parametersNumber) highlightExtraArguments(callExpression, functionMeta, actualArgumentsNumber, holder)
          }
          else -> {}
        }
      }
    }
  }

  private fun highlightUnresolvedMethodCall(callExpression: GAEFunctionCall, holder: ProblemsHolder) {
    holder.registerProblem(callExpression.identifier,
                           GithubUltimateBundle.message(
                             "github.action.inspections.std.lib.validation.unknown.function"),
                           ProblemHighlightType.WEAK_WARNING)
  }

  private fun highlightMissingArguments(callExpression: GAEFunctionCall,
                                        functionMeta: GithubExpressionStdLibEntry.FunctionWithExactParametersNumber,
                                        actualArgumentsNumber: Int,
                                        holder: ProblemsHolder) {
    // This is a one-character range ending at the call's end, normally the closing parenthesis;
    // `coerceAtLeast(0)` keeps the start from going negative.
    val closingBraceOffset = (callExpression.textRange.endOffset - 1).coerceAtLeast(0)
    val functionCallEndOffset = callExpression.textRange.endOffset
    holder.registerProblem(callExpression,
                           GithubUltimateBundle.message(
                             "github.action.inspections.std.lib.validation.incorrect.arguments.count",
                             functionMeta.parametersNumber, actualArgumentsNumber),
                           ProblemHighlightType.WARNING,
                           TextRange.create(closingBraceOffset, functionCallEndOffset).shiftLeft(callExpression.startOffset))
  }

  private fun highlightExtraArguments(callExpression: GAEFunctionCall,
                                      functionMeta: GithubExpressionStdLibEntry.FunctionWithExactParametersNumber,
                                      actualArgumentsNumber: Int,
                                      holder: ProblemsHolder) {
    // This path is reached only when there are more arguments than `parametersNumber`, so that
    // index is the first surplus argument. For `parametersNumber` 1 and arguments (a, b, c), the
    // range runs from the start of b to the end of c.
    val extraArgumentsStartOffset = callExpression.expressionList[functionMeta.parametersNumber]?.textRange?.startOffset
    val extraArgumentsEndOffset = callExpression.expressionList.lastOrNull()?.textRange?.endOffset

    // If either offset is missing, no problem is registered.
    if (extraArgumentsStartOffset != null && extraArgumentsEndOffset != null) {
      holder.registerProblem(callExpression,
                             GithubUltimateBundle.message(
                               "github.action.inspections.std.lib.validation.incorrect.arguments.count",
                               functionMeta.parametersNumber, actualArgumentsNumber),
                             ProblemHighlightType.WARNING,
                             TextRange.create(extraArgumentsStartOffset, extraArgumentsEndOffset).shiftLeft(callExpression.startOffset))
    }
  }
}
