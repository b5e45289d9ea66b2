/*
 * Handles a fetched third-party profile: it stores the head URL in shareHeadUrl for every type,
 * then branches on the account type.
 */
package com.maverick.login.activity

import androidx.lifecycle.lifecycleScope
import com.maverick.lobby.R

suspend fun LoginActivity.thirdLoginProfileListenerOnThirdLoginSuccess(head: String, accountType: Int, identifier: String, token: String, name: String) {
    shareHeadUrl = head
    // Type 1 goes straight to the nickname step. Types 2 and 4 try a server login with the profile
    // name and head, and type 2 also shows the Snapchat wait. Other types only store the head.
    if (accountType == 1) {
        showThirdLoginNickStep(identifier, token, accountType, name, head)
    } else if (accountType == 2) {
        loginWidgetViewModel.showLoginSnapWaiting(findViewById(R.id.viewLoginWait), lifecycleScope)
        handleTryThirdLoginRespCode(loginViewModel.tryThirdLogin(identifier, token, accountType), identifier, token, accountType, name, head)
    } else if (accountType == 4) {
        handleTryThirdLoginRespCode(loginViewModel.tryThirdLogin(identifier, token, accountType), identifier, token, accountType, name, head)
    }
}
