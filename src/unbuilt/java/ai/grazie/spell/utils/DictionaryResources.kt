/*
 * Loads spelling resources through a DataLoader: a Hunspell word list built from the paired
 * "<dict>.aff" and "<dict>.dic" texts, and a replacing-rule dictionary parsed from "<name>.dat",
 * one "incorrect -> correct" rule per line.
 */
package ai.grazie.spell.utils

import ai.grazie.spell.dictionary.RuleDictionary
import ai.grazie.spell.dictionary.rule.ReplacingRuleDictionary
import ai.grazie.spell.lists.hunspell.HunspellWordList
import ai.grazie.utils.mpp.DataLoader
import ai.grazie.utils.mpp.DataLoader.Path

object DictionaryResources {
    /**
     * Trims each line, drops blank lines and lines starting with "#", then passes the remaining
     * lines to body as a sequence.
     */
    private suspend fun getLines(text: String, body: (Sequence<String>) -> Unit) = text.lines()
        .map { it.trim() }
        .filter { it.isNotBlank() && !it.startsWith("#") }
        .asSequence()
        .let { body(it) }

    suspend fun getHunspellDict(
        dict: String,
        loader: DataLoader
    ) = HunspellWordList.create(
        loader.text(Path("$dict.aff")),
        loader.text(Path("$dict.dic"))
    )

    suspend fun getReplacingRules(
        name: String,
        loader: DataLoader
    ): RuleDictionary {
        val rules = hashSetOf<ReplacingRuleDictionary.Descriptor>()
        val datRules = loader.text(Path("$name.dat"))

        // Unlike getLines, lines here are only checked for blankness: they are not trimmed and "#"
        // lines are not skipped.
        datRules.lines().filter { it.isNotBlank() }.forEach { line ->
            val parts = line.splitByDelimiter("->")
            // Only the first two pieces around "->" are used.
            val (incorrect, correct) = parts[0] to parts[1]

            rules.add(
                ReplacingRuleDictionary.Descriptor(
                    incorrect.splitByDelimiter(),
                    correct.splitByDelimiter()
                )
            )
        }

        return ReplacingRuleDictionary(rules)
    }
}
