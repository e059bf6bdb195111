/*
 * Loads n-gram language profiles as JSON text through a DataLoader and turns each into a
 * LanguageProfile. The readAll methods fetch one resource per language from the profiles directory
 * and pass its text to read. read then parses it, resolves its Language and groups frequencies by
 * n-gram length.
 */
package ai.grazie.detector.ngram.profiles

import ai.grazie.detector.ngram.NgramDetector
import ai.grazie.nlp.langs.Language
import ai.grazie.nlp.langs.LanguageISO
import ai.grazie.utils.CollectionFactory
import ai.grazie.utils.json.JSON
import ai.grazie.utils.mpp.DataLoader
import kotlinx.serialization.Serializable

object LanguageProfileReader {
    @Serializable
    data class SerializedProfile(
        val name: String,
        val freq: Map<String, Int>
    )

    suspend fun readAll(languages: LinkedHashSet<Language>, loader: DataLoader): LinkedHashSet<LanguageProfile> {
        val loaded = linkedSetOf<LanguageProfile>()
        /**
         * Languages load one at a time in the set's order, and any failing load or parse aborts
         * the whole call.
         */
        for (lang in languages) loaded += read(getResource(loader, lang))
        return loaded
    }

    suspend fun readAllBuiltIn(loader: DataLoader): List<LanguageProfile> {
        val loaded = arrayListOf<LanguageProfile>()
        for (lang in NgramDetector.supported) loaded += read(getResource(loader, lang))
        return loaded
    }

    private const val PROFILES_DIR = "ngrams"

    fun read(input: String): LanguageProfile {
        val profile = JSON.Default.parse(SerializedProfile.serializer(), input)

        val locale = try {
            // The name is uppercased before the enum lookup, so "en" resolves through
            // LanguageISO.EN; an unknown name throws and is rewrapped below.
            Language.getByIsoCode6391(LanguageISO.valueOf(profile.name.uppercase()))
        }
        catch (e: Exception) {
            throw IllegalStateException("Profile file name logic was changed in v0.5, please update your custom profiles!", e)
        }

        // n-gram frequencies grouped by n-gram length
        val ngrams = CollectionFactory.smallMemoryFootprintIntKeyMap<MutableMap<String, Int>>(profile.freq.size)
        profile.freq.entries.forEach { (gram, freq) ->
            val ngramMap = ngrams.getOrPut(gram.length) { CollectionFactory.smallMemoryFootprintIntValueMap() }
            ngramMap[gram] = (ngramMap[gram] ?: 0) + freq
        }
        return LanguageProfileImpl(locale, ngrams)
    }

    private suspend fun getResource(loader: DataLoader, language: Language): String {
        return loader.text(DataLoader.Path(PROFILES_DIR, language.iso.name.lowercase()))
    }
}
