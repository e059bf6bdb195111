/*
 * Defines a text-filtering contract and shared filter instances, which are combined into two
 * aggregated pipelines, default and reliable, that differ only by the English capitalized-word
 * step.
 */
package ai.grazie.detector.utils.filter

import ai.grazie.nlp.patterns.RegexPattern
import ai.grazie.nlp.patterns.standard.LikelyPatterns
import ai.grazie.utils.mpp.TextRegex

interface TextFilter {
  fun filter(text: CharSequence): CharSequence

  companion object {
    /**
     * One filter carries both the URL and the email patterns.
     */
    val URLText = PatternTextFilter(LikelyPatterns.isURL, LikelyPatterns.isEmail)
    val Digit = PatternTextFilter(RegexPattern("[0-9]+".toRegex()))
    val Punctuation = PatternTextFilter(RegexPattern(TextRegex.punctuation))
    /**
     * The pattern matches a run of one or more whitespace characters.
     */
    val MultipleWhitespace = PatternTextFilter(RegexPattern("\\s+".toRegex()))

    val MinorityGroups = MinorityGroupsTextFilter(0.2)

    /**
     * linkedSetOf keeps the listed order, so iteration reaches URL text first and MinorityGroups
     * last.
     */
    val default = AggregatedTextFilter(
      linkedSetOf(
        URLText,
        Digit,
        Punctuation,
        MultipleWhitespace,
        MinorityGroups
      )
    )

    /**
     * Same filters as [default], additionally removing English capitalized words.
     */
    val reliable = AggregatedTextFilter(
      linkedSetOf(
        URLText,
        Digit,
        Punctuation,
        MultipleWhitespace,
        EnglishCapitalizedWordsTextFilter,
        MinorityGroups
      )
    )
  }
}
