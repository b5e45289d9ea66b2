/*
 * Runs as a coroutine body that checks the entered code through the view model and, only when it
 * is accepted, stores it and opens delete step 0.
 */
package com.maverick.setting.fragment

import kotlinx.coroutines.CoroutineScope

internal class DeleteAccountFragmentCheckVerificationClosure(
    private val fragment: DeleteAccountFragment,
    private val verify: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A rejected code leaves the fragment unchanged.
        if(fragment.deleteAccountViewModel.checkVerification(verify)){
            // Keep the accepted code for the SMS deletion step
            fragment.verificationCode = verify
            fragment.showDeleteStep(0)
        }
    }
}
