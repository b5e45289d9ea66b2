/*
 * Invite-link callback for a video: when the link arrives, the file and the link go to
 * SnapchatShare.shareVideo, and a link error shares nothing.
 */
package com.maverick.fsharethird.shares

import android.content.Context
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.share.InviteLinkCallBack
import java.io.File

class SnapchatLinkShare(private val appContext: Context, private val shareFile: File) : InviteLinkCallBack {
    override fun onInviteLinkError(url: String) {
    }

    override fun onInviteLink(url: String, inviteLinkPB: LobbyProto.InviteLinkPB?) {
        SnapchatShare.shareVideo(appContext, shareFile, url)
    }
}
