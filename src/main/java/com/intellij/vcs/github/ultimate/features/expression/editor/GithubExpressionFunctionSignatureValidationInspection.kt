/*
 * Checks calls to standard-library expression functions against a table keyed by function name.
 * Each visited call is looked up by its name. An unknown name gets a weak warning on the
 * identifier. For entries with an exact parameter count, too few or too many arguments get a
 * warning, and the message gives the expected and actual counts. The highlight range is computed
 * in file offsets and then shifted to be relative to the call element, as registerProblem expects.
 * Entries of other kinds are never checked for argument count.
 */
package com.intellij.vcs.github.ultimate.features.expression.editor

import com.intellij.codeInspection.LocalInspectionTool
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElementVisitor
import com.intellij.psi.util.endOffset
import com.intellij.psi.util.startOffset
import com.intellij.vcs.github.ultimate.features.expression.psi.GAEFunctionCallExpression
import com.intellij.vcs.github.ultimate.features.expression.psi.GAEVisitor
import com.intellij.vcs.github.ultimate.features.expression.stdlib.GithubExpressionStdLibEntry.FunctionWithExactParametersNumber
import com.intellij.vcs.github.ultimate.features.expression.stdlib.listStdLibEntries
import com.intellij.vcs.github.ultimate.features.i18n.GithubUltimateBundle

class GithubExpressionFunctionSignatureValidationInspection : LocalInspectionTool() {

  /**
   * Built on first use and kept for the life of this inspection instance; if two entries share a
   * name, associateBy keeps the last one.
   */
  private val stdLibEntriesMap by lazy { listStdLibEntries().associateBy { it.name } }

  override fun buildVisitor(holder: ProblemsHolder, isOnTheFly: Boolean): PsiElementVisitor = object : GAEVisitor() {
    override fun visitFunctionCallExpression(callExpression: GAEFunctionCallExpression) {
      // The argument count is the number of expressions inside the call's parentheses.
      val actualArgumentsNumber = callExpression.expressionList.size
      val functionMeta = stdLibEntriesMap[callExpression.name]

      // Calls with a matching count, and known functions that are not exact-count entries, fall
      // through without a report.
      when {
        functionMeta == null -> highlightUnresolvedMethodCall(callExpression, holder)
        functionMeta is FunctionWithExactParametersNumber && actualArgumentsNumber < functionMeta.parametersNumber ->
          highlightMissingArguments(callExpression, functionMeta, actualArgumentsNumber, holder)

        functionMeta is FunctionWithExactParametersNumber && actualArgumentsNumber > functionMeta.parametersNumber ->
          highlightExtraArguments(callExpression, functionMeta, actualArgumentsNumber, holder)
      }

    }
  }

  private fun highlightUnresolvedMethodCall(callExpression: GAEFunctionCallExpression, holder: ProblemsHolder) {
    holder.registerProblem(callExpression.identifier,
                           GithubUltimateBundle.message("github.action.inspections.std.lib.validation.unknown.function"),
                           ProblemHighlightType.WEAK_WARNING)
  }

  private fun highlightMissingArguments(callExpression: GAEFunctionCallExpression, functionMeta: FunctionWithExactParametersNumber, actualArgumentsNumber: Int,
                                        holder: ProblemsHolder) {
    // Marks only the last character of the call. For a call spanning 10..20, the range is 19..20
    // and becomes 9..10 after the shift. coerceAtLeast keeps the start from going negative for an
    // empty call at offset 0.
    val closingBraceOffset = (callExpression.textRange.endOffset - 1).coerceAtLeast(0)
    val functionCallEndOffset = callExpression.textRange.endOffset
    holder.registerProblem(callExpression,
                           GithubUltimateBundle.message("github.action.inspections.std.lib.validation.incorrect.arguments.count",
                                                        functionMeta.parametersNumber,
                                                        actualArgumentsNumber),
                           ProblemHighlightType.WARNING,
                           TextRange.create(closingBraceOffset, functionCallEndOffset).shiftLeft(callExpression.startOffset))
  }

  private fun highlightExtraArguments(callExpression: GAEFunctionCallExpression, functionMeta: FunctionWithExactParametersNumber, actualArgumentsNumber: Int,
                                      holder: ProblemsHolder) {
    // Starts at the first surplus argument. With 2 parameters and 4 arguments, index 2 is the
    // third argument, and the range runs to the end of the fourth. The index is always in bounds
    // because this path runs only when there are more arguments than parameters.
    val extraArgumentsStartOffset = callExpression.expressionList[functionMeta.parametersNumber]?.textRange?.startOffset
                                    ?: callExpression.identifier.startOffset
    val extraArgumentsEndOffset = callExpression.expressionList.lastOrNull()?.textRange?.endOffset
                                  ?: callExpression.identifier.endOffset

    holder.registerProblem(callExpression,
                           GithubUltimateBundle.message("github.action.inspections.std.lib.validation.incorrect.arguments.count",
                                                        functionMeta.parametersNumber,
                                                        actualArgumentsNumber),
                           ProblemHighlightType.WARNING,
                           TextRange.create(extraArgumentsStartOffset, extraArgumentsEndOffset).shiftLeft(callExpression.startOffset))
  }
}
