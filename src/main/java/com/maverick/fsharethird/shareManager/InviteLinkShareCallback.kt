/*
 * Receives the referral link fetched for a contact invite and turns it into an outgoing SMS. It
 * caches the link data per phone number in HomeShareManager.shareCacheMap and formats the message
 * from one of two string templates. It then posts the SMS action to the main thread, reports the
 * share to analytics and registers the contact with CatchUpCallManager. Link errors are ignored.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import com.maverick.base.entity.share.ShareCacheData
import com.maverick.base.entity.share.isNewInvite
import com.maverick.base.kotlin_ext.getStringWithArgs
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.ShareAmp
import com.maverick.base.util.MainThreadHandler
import com.maverick.base.util.share.InviteLinkCallBack
import com.maverick.common.home.CatchUpCallManager
import com.maverick.lobby.R

class InviteLinkShareCallback(
    private val phoneNumber: String,
    private val activity: Activity,
    private val amplitudeVenue: String,
    private val inviteWho: String
) : InviteLinkCallBack {
    override fun onInviteLink(url: String, pb: LobbyProto.InviteLinkPB?) {
        val shareCacheData = ShareCacheData(url, phoneNumber, pb)
        // A later invite to the same number replaces the cached entry.
        HomeShareManager.shareCacheMap[phoneNumber] = shareCacheData
        // A null pb falls to the contact template, which also embeds the phone number.
        val inviteText = if (pb != null && pb.isNewInvite()) {
            activity.getStringWithArgs(R.string.share_invite_to_app_new, url, default = url)
        } else {
            activity.getStringWithArgs(R.string.share_invite_to_app_contact, url, phoneNumber, default = url)
        }
        // Posting to the main thread lets this callback run on any thread while startActivity
        // happens on the UI thread.
        MainThreadHandler.getInstance().post(InviteFriendSmsAction(phoneNumber, inviteText, activity))
        ShareAmp.reportInviteToAppThirdParty(
            "Contact",
            amplitudeVenue, pb?.referralId ?: "", pb?.encryptIdentify ?: ""
        )
        CatchUpCallManager.instance.add1on1CatchUpCallContactWhenShare(phoneNumber, inviteWho)
    }

    /**
     * Errors are swallowed: no SMS, analytics event or cache entry results.
     */
    override fun onInviteLinkError(url: String) {
    }
}
