// Stand-in for the IDE host's search API: a request that reference providers may give for a symbol (none are run here).
package com.intellij.model.search;

public interface SearchRequest {
}
