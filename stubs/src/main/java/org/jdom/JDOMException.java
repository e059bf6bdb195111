// Stand-in for the IDE host's XML library: malformed XML.
package org.jdom;

public class JDOMException extends Exception {
  public JDOMException(String message, Throwable cause) {
    super(message, cause);
  }
}
