/*
 * Looks up duplicate scopes registered under one extension point name. It serves both per-language
 * lookups, used by file-type lookups, and a listing of all scopes.
 */
package com.jetbrains.clones.languagescope

import com.intellij.lang.Language
import com.intellij.lang.LanguageExtension
import com.intellij.lang.LanguageExtensionPoint
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.fileTypes.LanguageFileType

class DuplicateScopeExtension {
  companion object {
    const val EP_NAME: String = "com.intellij.duplicateScope"
    private val EP = LanguageExtension<DuplicateScope>(EP_NAME)
    private val EXTENSION_POINT = ExtensionPointName<LanguageExtensionPoint<DuplicateScope>>(EP_NAME)

    fun findDuplicateScope(fileType: FileType): DuplicateScope? {
      // File types not tied to a language get no scope, which leads the index filter to reject
      // them.
      val languageFileType = fileType as? LanguageFileType ?: return null
      return findDuplicateScope(languageFileType.language)
    }

    fun findAllUniqueDuplicateScopes(): List<DuplicateScope> {
      // A scope class registered for several languages is returned once, using the first
      // registration's instance.
      return EXTENSION_POINT.extensions
        .map { it.instance }
        .distinctBy { it.javaClass }
    }

    fun findDuplicateScope(language: Language): DuplicateScope? {
      return EP.forLanguage(language)
    }
  }
}
