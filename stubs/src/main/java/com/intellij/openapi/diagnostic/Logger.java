// Stand-in for the IDE host: logging to standard error (debug only with -Didea.debug=true).
package com.intellij.openapi.diagnostic;

/**
 * Unlike the IDE's logger, info here prints only when idea.debug is set, and warn(Throwable)
 * prints no stack trace.
 */
public class Logger {
  private final String category;

  protected Logger(String category) {
    this.category = category;
  }

  public static Logger getInstance(Class<?> cl) {
    return new Logger(cl.getName());
  }

  public static Logger getInstance(String category) {
    return new Logger(category);
  }

  public boolean isDebugEnabled() {
    return Boolean.getBoolean("idea.debug");
  }

  public void debug(String message) {
    if (isDebugEnabled()) print("DEBUG", message, null);
  }

  public void debug(String message, Throwable t) {
    if (isDebugEnabled()) print("DEBUG", message, t);
  }

  public void trace(String message) {
    debug(message);
  }

  public void info(String message, Throwable t) {
    if (isDebugEnabled()) print("INFO", message, t);
  }

  public void warn(String message) {
    print("WARN", message, null);
  }

  public void warn(Throwable t) {
    print("WARN", String.valueOf(t), null);
  }

  public void warnWithDebug(String message, Throwable t) {
    print("WARN", message + ": " + t, null);
  }

  public void error(String message) {
    print("ERROR", message, null);
  }

  private void print(String level, String message, Throwable t) {
    System.err.println(level + " [" + category + "] " + message);
    if (t != null && isDebugEnabled()) t.printStackTrace();
  }
}
