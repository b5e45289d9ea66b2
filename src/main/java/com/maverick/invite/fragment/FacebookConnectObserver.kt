/*
 * Refreshes the invite dialog's data on each Facebook connect result, ignoring its value.
 */
package com.maverick.invite.fragment

class FacebookConnectObserver(private val fragment: InviteInHomeDialogFragment) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        fragment.refreshData()
    }
}
