package com.intellij.vcs.github.ultimate.features.cache.metadata

/**
 * What the catalog knows of one action file: where it is and the inputs it declares.
 */
class GitHubActionMetadata(
  val fileUrl: String,
  val inputs: Map<String, Input>,
) {
  /**
   * required is false unless the file says exactly "true"; the text fields are null when absent.
   */
  class Input(
    val description: String?,
    val defaultValue: String?,
    val deprecationMessage: String?,
    val required: Boolean,
  )
}
