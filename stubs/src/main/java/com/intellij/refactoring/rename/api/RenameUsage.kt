// Stand-in for the IDE host's rename API: a usage that a rename may change.
package com.intellij.refactoring.rename.api

interface RenameUsage {
}
