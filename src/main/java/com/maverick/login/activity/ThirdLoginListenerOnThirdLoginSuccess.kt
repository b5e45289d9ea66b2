/*
 * Reacts to a successful third-party sign-in callback by branching on the account type.
 */
package com.maverick.login.activity

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.maverick.base.kotlin_ext.setVisibleOrGone
import com.maverick.base.modules.ShareThirdModule
import com.maverick.lobby.R

suspend fun LoginActivity.thirdLoginListenerOnThirdLoginSuccess(accountType: Int, identifier: String, token: String) {
    // Type 1 shows the wait view and tries a server login at once, with an empty name and head.
    // Type 2 shows the Snapchat waiting state and first fetches the profile, passing
    // thirdLoginProfileListener as the callback. Other types do nothing.
    if (accountType == 1) {
        findViewById<View>(R.id.viewLoginWait).setVisibleOrGone(true)
        handleTryThirdLoginRespCode(loginViewModel.tryThirdLogin(identifier, token, accountType), identifier, token, accountType, "", "")
    } else if (accountType == 2) {
        loginWidgetViewModel.showLoginSnapWaiting(findViewById(R.id.viewLoginWait), lifecycleScope)
        ShareThirdModule.service.getSnapChatLoginProfile(this@thirdLoginListenerOnThirdLoginSuccess, token, accountType, thirdLoginProfileListener)
    }
}
