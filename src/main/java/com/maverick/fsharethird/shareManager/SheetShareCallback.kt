/*
 * When a new invite link arrives, reports a name-card share with the given event source and
 * "sharesheet", then passes the activity, media URL and link to NameCardShareManager.shareMedia;
 * errors are ignored.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.ShareAmp
import com.maverick.base.util.share.InviteLinkCallBack

/**
 * 通用的SystemSheet分享回调
 */
class SheetShareCallback(
    private val eventSource: String,
    private val activity: Activity,
    private val mediaUrl: String
) : InviteLinkCallBack {

    override fun onInviteLink(url: String, pb: LobbyProto.InviteLinkPB?) {
        ShareAmp.reportShareNameCardThirdParty(eventSource, "sharesheet")
        NameCardShareManager.shareMedia(activity, mediaUrl, url)
    }


    override fun onInviteLinkError(url: String) {
    }
}
