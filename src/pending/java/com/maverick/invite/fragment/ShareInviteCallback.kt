/*
 * After a share completes, invites the contact from the click event to the currently shared room
 * and records that contact under its uid in InviteUseCallManager; a cancel does nothing.
 */
package com.maverick.invite.fragment

import android.app.Activity
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.ShareThirdModule
import com.maverick.base.util.ShareCallback
import com.maverick.common.room.manager.InviteUseCallManager
import com.maverick.common.share.fragment.GroupInviteTextUtil
import app.roomitem.SipContactUserClickedEvent

class ShareInviteCallback(
        private val activity: Activity,
        private val roomEvent: SipContactUserClickedEvent
) : ShareCallback {

    override fun onShared(tag: String) {
        var sharedRoomInfo = RoomModule.getService().sharedRoomInfo
        ShareThirdModule.getService().inviteContactsFriendToRoom(activity, GroupInviteTextUtil.getFirstSpaceSplitStr(roomEvent.userInfo, "getFirstSpaceSplitStr(event.userInfo.contactName)"), roomEvent.userInfo.uid, sharedRoomInfo)
        // Keyed by uid, so inviting the same user again replaces the stored contact.
        InviteUseCallManager.invitedUsers[roomEvent.userInfo.uid] = roomEvent.userInfo.contact
    }

    override fun onCancel(tag: String) {

    }

}
