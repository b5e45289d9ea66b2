package com.maverick.common.share.fragment

import com.maverick.base.modules.GroupModule
import com.maverick.base.modules.ShareThirdModule
import kotlin.jvm.internal.FunctionReferenceImpl
import roomdata.InviteContactUserClickedEvent

internal class GroupMemberInviteFragmentBindsClosure6(receiver: Any?) :
    FunctionReferenceImpl(
        1, receiver, GroupMemberInviteFragment::class.java,
        "onInviteContactUserClick",
        "onInviteContactUserClick(Lcom/maverick/common/room/data/InviteContactUserClickedEvent;)V", 0
    ), (InviteContactUserClickedEvent) -> Unit {

    /**
     * With no host activity the click is dropped, and no invite is sent.
     */
    override fun invoke(p1: InviteContactUserClickedEvent) {
        val fragment = receiver as GroupMemberInviteFragment
        // The group is looked up by the fragment's group id at click time, along with the
        // contact's first name and phone number.
        fragment.activity?.let {
            ShareThirdModule.getService().inviteContactsFriendToGroup(
                it,
                ContactNames.firstSpaceSplitName(p1.userInfo, "getFirstSpaceSplitStr(event.userInfo.contactName)"),
                p1.userInfo.phoneNumber,
                GroupModule.getService().getGroupById(fragment.getGroupId()),
                fragment.getSource()
            )
        }
    }
}
