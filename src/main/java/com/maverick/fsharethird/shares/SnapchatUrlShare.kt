package com.maverick.fsharethird.shares

import android.content.Context
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.share.InviteLinkCallBack
import java.io.File

/**
 * Same path as SnapchatLinkShare: file and link go to shareVideo, and errors are ignored.
 */
class SnapchatUrlShare(private val appContext: Context, private val shareFile: File) : InviteLinkCallBack {
    override fun onInviteLinkError(url: String) {
    }

    override fun onInviteLink(url: String, inviteLinkPB: LobbyProto.InviteLinkPB?) {
        SnapchatShare.shareVideo(appContext, shareFile, url)
    }
}
