// Stand-in for the IDE host: a listener of tabs that does nothing by default.
package com.intellij.ui.content;

public abstract class ContentManagerAdapter implements ContentManagerListener {
}
