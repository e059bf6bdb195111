// Stand-in for the IDE host's YAML support: a quoted scalar.
package org.jetbrains.yaml.psi;

public interface YAMLQuotedText extends YAMLScalar {
}
