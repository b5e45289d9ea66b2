/*
 * Forwards the follow tip dialog's No action to the wrapped onFollowTipDialogClickNo callback.
 */
package com.maverick.chatd.viewmodel

internal class FollowUserDismissAction(private val onFollowTipDialogClickNo: () -> Unit) : () -> Unit {
    override fun invoke() {
        onFollowTipDialogClickNo()
    }
}
