// Stand-in for the IDE host: modality states (all the same here).
package com.intellij.openapi.application;

public class ModalityState {
  private static final ModalityState NON_MODAL = new ModalityState();

  public static ModalityState nonModal() { return NON_MODAL; }
}
