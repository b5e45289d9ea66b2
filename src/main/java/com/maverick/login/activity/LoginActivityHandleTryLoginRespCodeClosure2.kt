/*
 * Reports clipboard invite messages and then moves the login activity to the nickname step with
 * the verification code.
 */
package com.maverick.login.activity

import com.maverick.common.utils.clipboard.ClipboardMessageHandle

internal class LoginActivityHandleTryLoginRespCodeClosure2(
    private val activity: LoginActivity,
    private val verifyCodeStr: String
) : () -> Unit {
    override fun invoke() {
        ClipboardMessageHandle.inviteWithClipboardMessages()
        // This runs only after the clipboard invite call returns.
        activity.showNickStep(verifyCodeStr, "")
    }
}
