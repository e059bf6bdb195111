// Stand-in for the IDE host's XML elements: XML that cannot be read.
package org.jdom;

public class JDOMException extends Exception {
  public JDOMException(String message, Throwable cause) {
    super(message, cause);
  }
}
