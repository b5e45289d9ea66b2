/*
 * Forwards each invocation unchanged to the wrapped onFollowTipDialogClickNo callback.
 */
package com.maverick.login.viewmodel

class LoginSearchUserViewModelFollowUserClosure3x1x1x2(private val onFollowTipDialogClickNo: () -> Unit) :
    Function0<Unit> {
    override fun invoke() {
        onFollowTipDialogClickNo.invoke()
    }
}
