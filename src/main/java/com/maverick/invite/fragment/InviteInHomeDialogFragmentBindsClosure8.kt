/*
 * Handles the popup-party info toggle in the invite dialog. When the value is true, it reports the
 * tap, opens the popup-party tip screen at its start step with the invite-popup source, and then
 * closes the dialog. When the value is false, it does nothing.
 */
package com.maverick.invite.fragment

import com.maverick.base.entity.login.PopupPartyShowTipsType
import com.maverick.base.entity.login.PopupPartyTipsData
import com.maverick.base.entity.login.PopupPartyTipsSource
import com.maverick.base.modules.LoginModule
import com.maverick.base.thirdparty.amplitude.PopupPartyAmp

class InviteInHomeDialogFragmentBindsClosure8(private val fragment: InviteInHomeDialogFragment) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        when (p1) {
            true -> {
                PopupPartyAmp.tapPopUpPartyInfoButtonReport2()
                // The tip screen needs a host activity, so a detached fragment skips it, but the
                // dialog is still dismissed.
                fragment.activity?.let {
                    LoginModule.service.launchPopupPartyTip(it, data = PopupPartyTipsData(PopupPartyTipsSource.INVITE_POP_CLICK.ordinal, PopupPartyShowTipsType.START.ordinal, false))
                }
                fragment.dismissAllowingStateLoss()
            }
            else -> {}
        }
    }
}
