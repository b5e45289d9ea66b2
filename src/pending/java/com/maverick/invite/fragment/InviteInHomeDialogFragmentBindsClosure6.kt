/*
 * Routes a tap on a home connect item to its action. Contacts and Facebook go through the
 * friend-connect helper, phone number opens phone verification with 0, and find-school opens
 * school settings. Any other type is ignored.
 */
package com.maverick.invite.fragment

import com.maverick.base.modules.LoginModule
import com.maverick.base.modules.ProfileModule
import com.maverick.common.room.data.HomeConnectType
import com.maverick.common.room.data.InviteHomeConnectItem

class InviteInHomeDialogFragmentBindsClosure6(private val receiver: InviteInHomeDialogFragment) : (InviteHomeConnectItem) -> Unit {
    override fun invoke(p1: InviteHomeConnectItem) {
        when (p1.connectType) {
            HomeConnectType.Contacts -> receiver.connectFriendAction.contacts()
            HomeConnectType.PhoneNumber -> {
                // Both screen launches need a host activity, so the tap is dropped while the
                // fragment is detached.
                receiver.activity?.let {
                    LoginModule.service.launchLoginVerifyPhone(it, 0)
                }
            }
            HomeConnectType.Facebook -> receiver.connectFriendAction.facebook()
            HomeConnectType.FindSchool ->
                receiver.activity?.let {
                    // Accessing connectFriendAction keeps its lateinit check.
                    receiver.connectFriendAction
                    ProfileModule.service.toSettingSchool(it)
                }
            else -> {

            }
        }
    }
}
