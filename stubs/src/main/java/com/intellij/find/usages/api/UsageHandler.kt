// Stand-in for the IDE host's find-usages API: the search options of a target (none here).
package com.intellij.find.usages.api

interface UsageHandler {
  companion object {
    @JvmStatic
    fun createEmptyUsageHandler(searchString: String): UsageHandler = object : UsageHandler {}
  }
}
