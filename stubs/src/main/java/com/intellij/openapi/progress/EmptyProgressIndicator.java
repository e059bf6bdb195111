// Stand-in for the IDE host: a progress indicator that shows nothing.
package com.intellij.openapi.progress;

public class EmptyProgressIndicator implements ProgressIndicator {
}
