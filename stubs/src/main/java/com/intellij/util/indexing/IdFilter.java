// Stand-in for the IDE host: a filter of file ids for index queries (not applied here).
package com.intellij.util.indexing;

public abstract class IdFilter {
}
