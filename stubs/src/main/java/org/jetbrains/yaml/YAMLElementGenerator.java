// Stand-in for the IDE host's YAML support: makes YAML PSI from text (in a throwaway file).
package org.jetbrains.yaml;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.yaml.psi.YAMLFile;
import org.jetbrains.yaml.psi.YAMLKeyValue;

import java.util.Map;

public class YAMLElementGenerator {
  private final Project project;

  public YAMLElementGenerator(Project project) {
    this.project = project;
  }

  /**
   * A new generator per call, where the host returns one project service.
   */
  public static YAMLElementGenerator getInstance(Project project) { return new YAMLElementGenerator(project); }

  public YAMLFile createDummyYamlWithText(String text) {
    return (YAMLFile)PsiFileFactory.getInstance(project).createFileFromText("temp.yml", YAMLLanguage.INSTANCE, text);
  }

  public YAMLKeyValue createYamlKeyValue(String keyName, String valueText) {
    return PsiTreeUtil.findChildOfType(createDummyYamlWithText(keyName + ": " + valueText), YAMLKeyValue.class);
  }

  /** A key whose value is a mapping of the given keys and values. */
  public YAMLKeyValue createYamlKeyValueWithSequence(String keyName, Map<String, String> sequence) {
    StringBuilder text = new StringBuilder(keyName).append(":");
    sequence.forEach((key, value) -> text.append("\n  ").append(key).append(": ").append(value));
    return PsiTreeUtil.findChildOfType(createDummyYamlWithText(text.toString()), YAMLKeyValue.class);
  }
}
