// Stand-in for the IDE host's Git support: the Git VCS of a project.
package git4idea;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vcs.AbstractVcs;

public class GitVcs extends AbstractVcs {
  public GitVcs(Project project) {
    super(project, "Git");
  }

  public static GitVcs getInstance(Project project) {
    return project.getService(GitVcs.class);
  }
}
