/*
 * Invite-link callback for a photo: when the link arrives, the photo file and the link go to
 * SnapchatShare.sharePhotoToSnapchat, and a link error does nothing.
 */
package com.maverick.fsharethird.shares

import android.content.Context
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.share.InviteLinkCallBack
import java.io.File

class SnapchatFileShare(private val appContext: Context, private val shareFile: File) :
    InviteLinkCallBack {
    override fun onInviteLinkError(url: String) {
    }

    override fun onInviteLink(url: String, inviteLinkPB: LobbyProto.InviteLinkPB?) {
        SnapchatShare.sharePhotoToSnapchat(appContext, shareFile, url)
    }
}
