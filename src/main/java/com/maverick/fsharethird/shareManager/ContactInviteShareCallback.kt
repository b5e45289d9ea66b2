/*
 * Turns a generated room invite link into an SMS to one contact. It picks the invite wording,
 * posts the send to the main thread, reports the share to analytics and records the contact for
 * catch-up calls.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import com.maverick.base.entity.SharedRoomInfo
import com.maverick.base.entity.share.isNewInvite
import com.maverick.base.kotlin_ext.getFormattedString
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.ShareAmp
import com.maverick.base.util.MainThreadHandler
import com.maverick.base.util.share.InviteLinkCallBack
import com.maverick.common.home.CatchUpCallManager
import com.maverick.lobby.R

class ContactInviteShareCallback(private val activity: Activity, private val phoneNumber: String, private val shareText: String, private val roomInfo: SharedRoomInfo) : InviteLinkCallBack {
    override fun onInviteLink(url: String, inviteLinkPB: LobbyProto.InviteLinkPB?) {
        // Only a non-null link flagged as a new invite gets the text that takes just the URL.
        // Otherwise, including when inviteLinkPB is null, the contact wording also receives the
        // phone number.
        val textContent = if (inviteLinkPB != null && inviteLinkPB.isNewInvite()) {
            getFormattedString(activity, R.string.share_invite_to_room_new, arrayOf<Any>(url), url)
        } else {
            getFormattedString(activity, R.string.share_invite_to_room_contact, arrayOf<Any>(url, phoneNumber), url)
        }
        MainThreadHandler.getInstance().post(SendRoomInviteSmsRunnable(roomInfo, phoneNumber, textContent, activity))
        // Missing referral and identify values are reported as empty strings.
        ShareAmp.reportInviteToRoomThirdParty("Contact", roomInfo.gameName, inviteLinkPB?.referralId
                ?: "", inviteLinkPB?.encryptIdentify
                ?: "")
        CatchUpCallManager.add1on1CatchUpCallContactWhenShare(phoneNumber, shareText)
    }

    override fun onInviteLinkError(url: String) {
    }
}
