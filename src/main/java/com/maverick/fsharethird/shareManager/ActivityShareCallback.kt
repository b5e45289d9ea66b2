/*
 * Turns a generated invite link into a media share by handing the activity, stored media URL and
 * new link to NameCardShareManager.shareMedia.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.share.InviteLinkCallBack

/**
 * 通用的页面分享回调
 */
class ActivityShareCallback(
    private val activity: Activity,
    private val mediaUrl: String
) : InviteLinkCallBack {

    override fun onInviteLink(url: String, pb: LobbyProto.InviteLinkPB?) {
        NameCardShareManager.shareMedia(activity, mediaUrl, url)
    }

    /**
     * Link errors are ignored, so no share starts.
     */
    override fun onInviteLinkError(url: String) {
    }
}
