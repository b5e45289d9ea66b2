/*
 * Dismisses the fragment's waiting dialog, if one is showing.
 */
package com.maverick.invite.fragment

class DismissNewGroupDialogAction(private val fragment: GroupPopupPartyDialogFragment) :
    () -> Unit {
    override fun invoke() {
        fragment.waitingDialog?.dismiss()
    }
}
