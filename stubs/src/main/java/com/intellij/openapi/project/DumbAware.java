// Stand-in for the IDE host: marks what works while indexing.
package com.intellij.openapi.project;

public interface DumbAware { }
