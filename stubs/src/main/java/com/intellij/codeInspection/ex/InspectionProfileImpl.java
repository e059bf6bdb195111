// Stand-in for the IDE host: an inspection profile; its tools are the registered inspection instances that run.
package com.intellij.codeInspection.ex;

import com.intellij.codeInspection.InspectionEngine;
import com.intellij.codeInspection.InspectionProfileEntry;
import com.intellij.codeInspection.LocalInspectionEP;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;

import java.util.function.Consumer;

public class InspectionProfileImpl {
  /** Hands the registered tool named by the key to the consumer, which changes its settings. */
  @SuppressWarnings("unchecked")
  public <T extends InspectionProfileEntry> void modifyToolSettings(Key<T> shortNameKey, PsiElement psiElement, Consumer<? super T> toolConsumer) {
    // Ignores psiElement; the IDE's profile uses it to pick the tool for the element's scope.
    for (LocalInspectionEP ep : InspectionEngine.LOCAL_INSPECTION.getExtensionList()) {
      if (shortNameKey.toString().equals(ep.shortName)) toolConsumer.accept((T)ep.instantiateTool());
    }
  }
}
