/*
 * Handles the delete-account action by picking a path from the fragment's verifyType. Type 0
 * deletes the account with the stored SMS code in a coroutine and then opens login. Types 1, 2 and
 * 4 pass the fragment's idToken and identifier to deleteAccountVerifyThird.
 */
package com.maverick.setting.fragment

import androidx.lifecycle.lifecycleScope
import com.maverick.base.util.StringUtils
import kotlinx.coroutines.launch

internal class DeleteAccountFragmentDeleteAccountClosure(
    private val fragment: DeleteAccountFragment
) : () -> Unit {

    override fun invoke() {
        // Type 0 deletes with the SMS code, the other types with the third-party login
        when (val verifyType = fragment.verifyType) {
            0 -> {
                // The code is read before launching, so the request uses the value held at tap
                // time.
                val code = fragment.verificationCode
                if (StringUtils.isIntervalElapsed(fragment.lastDeleteVerifyTime, 1500)) {
                    // The time is stamped before the coroutine starts, so a repeat tap is checked
                    // against this attempt.
                    fragment.lastDeleteVerifyTime = System.currentTimeMillis()
                    fragment.lifecycleScope.launch {
                        if(fragment.deleteAccountViewModel.deleteAccountVerifySMS(code)){
                            fragment.goToLogin()
                        }
                    }
                }
            }

            1 -> {
                fragment.deleteAccountVerifyThird(verifyType, fragment.idToken, fragment.identifier)
            }

            2 -> {
                fragment.deleteAccountVerifyThird(verifyType, fragment.idToken, fragment.identifier)
            }

            // Any other verifyType value, such as 3, matches no branch and does nothing.
            4 -> {
                fragment.deleteAccountVerifyThird(verifyType, fragment.idToken, fragment.identifier)
            }
        }
    }
}
