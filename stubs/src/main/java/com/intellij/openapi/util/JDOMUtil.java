// Stand-in for the IDE host: XML element helpers.
package com.intellij.openapi.util;

import org.jdom.Element;

public final class JDOMUtil {
  /** True when the element has no attributes and no content. */
  public static boolean isEmpty(Element element) {
    return element.getAttributes().isEmpty() && element.getContentSize() == 0;
  }
}
