// Stand-in for the IDE host's GitHub support: account credentials (tokens from GHAccountsUtil's property).
package org.jetbrains.plugins.github.authentication.accounts

import org.jetbrains.plugins.github.authentication.GHAccountsUtil

class GHAccountManager {
  suspend fun findCredentials(account: GithubAccount): String? = GHAccountsUtil.tokens()[account]
}
