/*
 * Makes the same call as LoginActivityHandleTryThirdLoginRespCodeClosure3, forwarding the stored
 * third-party identifier, token, account type, name and head to the nickname step.
 */
package com.maverick.login.activity

internal class LoginActivityHandleTryThirdLoginRespCodeClosure4(
    private val activity: LoginActivity,
    private val identifier: String,
    private val token: String,
    private val accountType: Int,
    private val name: String,
    private val head: String
) : () -> Unit {
    override fun invoke() {
        activity.showThirdLoginNickStep(identifier, token, accountType, name, head)
    }
}
