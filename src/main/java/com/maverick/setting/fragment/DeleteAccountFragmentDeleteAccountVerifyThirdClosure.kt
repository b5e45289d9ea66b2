/*
 * Runs as a coroutine body that deletes the account with the given third-party type, token and
 * identifier, and opens login on success.
 */
package com.maverick.setting.fragment

import kotlinx.coroutines.CoroutineScope

internal class DeleteAccountFragmentDeleteAccountVerifyThirdClosure(
    private val fragment: DeleteAccountFragment,
    private val accountType: Int,
    private val token: String,
    private val identifier: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if(fragment.deleteAccountViewModel.deleteAccountVerifyThird(accountType, token, identifier)){
            fragment.goToLogin()
        }
        // This runs on both outcomes, so a failed request still clears the loading state.
        fragment.setDeleteActionLoading(false)
    }
}
