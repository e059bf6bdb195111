// Stand-in for the IDE host's GitHub support: account credentials (tokens from GHAccountsUtil's property).
package org.jetbrains.plugins.github.authentication.accounts

import org.jetbrains.plugins.github.authentication.GHAccountsUtil

/**
 * accountsState builds a new flow on each read, so collectors never see later changes, unlike the
 * host's single updating flow.
 */
class GHAccountManager {
  /** The configured accounts (read from GHAccountsUtil's property on each access). */
  val accountsState: kotlinx.coroutines.flow.StateFlow<Set<GithubAccount>>
    get() = kotlinx.coroutines.flow.MutableStateFlow(GHAccountsUtil.getAccounts())

  suspend fun findCredentials(account: GithubAccount): String? = GHAccountsUtil.tokens()[account]
}
