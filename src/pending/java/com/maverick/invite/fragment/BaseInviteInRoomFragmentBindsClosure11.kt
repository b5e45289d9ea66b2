/*
 * Wraps the fragment's onConnectClick as a one-argument function bound to the fragment passed at
 * construction. It sends a tapped connect item to the fragment's connectFriendAction or to the
 * login service, depending on the item's type.
 */
package com.maverick.invite.fragment

import com.maverick.base.modules.LoginModule
import com.maverick.common.room.data.HomeConnectType
import com.maverick.common.room.data.InviteHomeConnectItem
import kotlin.jvm.internal.FunctionReferenceImpl

class BaseInviteInRoomFragmentBindsClosure11(baseInviteInRoomFragment: Any?) :
    FunctionReferenceImpl(1, baseInviteInRoomFragment, BaseInviteInRoomFragment::class.java, "onConnectClick", "onConnectClick(Lcom/maverick/common/room/data/InviteHomeConnectItem;)V", 0),
    Function1<InviteHomeConnectItem, Unit> {
    override fun invoke(p1: InviteHomeConnectItem) {
        // receiver is the object given to the constructor, so the cast throws ClassCastException
        // if that object is not a BaseInviteInRoomFragment.
        val fragment: BaseInviteInRoomFragment = receiver as BaseInviteInRoomFragment
        when (p1.type) {
            HomeConnectType.Facebook -> {
                fragment.connectFriendAction.connectFacebook()
            }

            HomeConnectType.FindSchool -> {
                // School setup and phone verification need a host activity, so a tap on a detached
                // fragment, whose activity is null, is ignored.
                fragment.activity?.let {
                    fragment.connectFriendAction.toSettingSchool(it)
                }
            }

            HomeConnectType.Contacts -> {
                fragment.connectFriendAction.connectContacts()
            }

            HomeConnectType.PhoneNumber -> {
                fragment.activity?.let {
                    LoginModule.getService().launchLoginVerifyPhone(it, 0)
                }
            }

            else -> {
            }
        }
    }

}
