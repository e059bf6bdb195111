// Stand-in for the IDE host: edge binders of markers (ignored here: markers never take edge white space).
package com.intellij.lang;

public interface WhitespacesAndCommentsBinder { }
