// Stand-in for the IDE host's GitHub support: the configured accounts, from the system property
// github.replacement.accounts ("host=token,host=token"); none by default.
package org.jetbrains.plugins.github.authentication;

import org.jetbrains.plugins.github.api.GithubServerPath;
import org.jetbrains.plugins.github.authentication.accounts.GithubAccount;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class GHAccountsUtil {
  public static final String ACCOUNTS_PROPERTY = "github.replacement.accounts";

  private GHAccountsUtil() { }

  public static Set<GithubAccount> getAccounts() {
    return new LinkedHashSet<>(tokens().keySet());
  }

  /** Account → token, as the property gives them. */
  public static Map<GithubAccount, String> tokens() {
    Map<GithubAccount, String> result = new LinkedHashMap<>();
    String value = System.getProperty(ACCOUNTS_PROPERTY, "");
    for (String entry : value.split(",")) {
      int eq = entry.indexOf('=');
      if (eq <= 0) continue;
      String host = entry.substring(0, eq).trim();
      result.put(new GithubAccount("user@" + host, new GithubServerPath(host)), entry.substring(eq + 1).trim());
    }
    return result;
  }
}
