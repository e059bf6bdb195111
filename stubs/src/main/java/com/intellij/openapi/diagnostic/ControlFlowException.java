// Stand-in for the IDE host: exceptions that steer control flow (cancellation) and must not be logged or wrapped.
package com.intellij.openapi.diagnostic;

public interface ControlFlowException {
}
