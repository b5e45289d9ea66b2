/*
 * Sends a tap on a phone contact to the share service's group-invite call. The call gets the
 * current activity, the first space-separated part of the contact name, the phone number, the
 * group looked up by the fragment's group id, and the venue.
 */
package com.maverick.common.share.fragment

import com.maverick.base.modules.GroupModule
import com.maverick.base.modules.ShareThirdModule
import app.roomitem.InviteContactUserClickedEvent
import com.maverick.base.util.StringUtils

internal class GroupMemberInviteFragmentBindsClosure6(private val receiver: Any?) : (InviteContactUserClickedEvent) -> Unit {

    override fun invoke(p1: InviteContactUserClickedEvent) {
        val fragment = receiver as GroupMemberInviteFragment
        // When the fragment has no activity, the tap does nothing.
        fragment.activity?.let {
            ShareThirdModule.getService().inviteContactsFriendToGroup(
                it,
                StringUtils.getFirstSpaceSplitStr(p1.userInfo.getContactName()),
                p1.userInfo.getPhoneNumber(),
                GroupModule.getService().getGroupById(fragment.getGroupId()),
                fragment.getVenue()
            )
        }
    }
}
