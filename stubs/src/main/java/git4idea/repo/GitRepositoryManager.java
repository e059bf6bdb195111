// Stand-in for the IDE host's Git support: the Git repositories of a project (those VcsRepositoryManager found).
package git4idea.repo;

import com.intellij.dvcs.repo.Repository;
import com.intellij.dvcs.repo.VcsRepositoryManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.List;

public class GitRepositoryManager {
  private final Project project;

  public GitRepositoryManager(Project project) {
    this.project = project;
  }

  public static GitRepositoryManager getInstance(Project project) {
    return project.getService(GitRepositoryManager.class);
  }

  public List<GitRepository> getRepositories() {
    List<GitRepository> result = new ArrayList<>();
    for (Repository repository : VcsRepositoryManager.getInstance(project).getRepositories()) {
      if (repository instanceof GitRepository git) result.add(git);
    }
    return result;
  }

  public GitRepository getRepositoryForRootQuick(VirtualFile root) {
    return VcsRepositoryManager.getInstance(project).getRepositoryForRoot(root) instanceof GitRepository git ? git : null;
  }
}
