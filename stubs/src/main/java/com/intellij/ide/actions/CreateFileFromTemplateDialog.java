// Stand-in for the IDE host: the "new file from template" dialog; no UI, the typed name comes from typeName(..).
package com.intellij.ide.actions;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.InputValidator;
import com.intellij.openapi.ui.InputValidatorEx;

import javax.swing.Icon;
import java.util.ArrayList;
import java.util.List;

public final class CreateFileFromTemplateDialog {
  private static String typedName;
  private static String lastError;

  /** The name the next dialog is answered with (null: cancelled). */
  public static void typeName(String name) { typedName = name; }

  /** The error text the last dialog showed for a refused name (null when it closed). */
  public static String lastError() { return lastError; }

  public static Builder createDialog(Project project) { return new Builder(); }

  public static final class Builder {
    private InputValidator validator;
    private final List<String> kinds = new ArrayList<>();

    /**
     * The title and default text are ignored here; the IDE shows them in its dialog.
     */
    public Builder setTitle(String title) {
      return this;
    }

    public Builder setDefaultText(String text) {
      return this;
    }

    public Builder setValidator(InputValidator validator) {
      this.validator = validator;
      return this;
    }

    public Builder addKind(String kind, Icon icon, String templateName) {
      kinds.add(templateName);
      return this;
    }

    /** Answers the dialog: the typed name and the first kind's template, or null when refused or cancelled. */
    String[] show() {
      lastError = null;
      String name = typedName;
      if (name == null || kinds.isEmpty()) return null;
      if (validator != null && !validator.canClose(name)) {
        lastError = validator instanceof InputValidatorEx ex ? ex.getErrorText(name) : "";
        return null;
      }
      return new String[]{name, kinds.get(0)};
    }
  }
}
