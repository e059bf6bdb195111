// Stand-in for the IDE host: what a diff shows.
package com.intellij.diff.requests;

public abstract class DiffRequest {
}
