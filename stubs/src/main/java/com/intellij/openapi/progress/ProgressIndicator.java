// Stand-in for the IDE host: the progress of a task (only passed around here).
package com.intellij.openapi.progress;

public interface ProgressIndicator { }
