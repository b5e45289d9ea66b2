/*
 * Routes a generated invite link to the clipboard by posting a CopyLinkRunnable to the main
 * thread, where the clipboard and toast calls run.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.MainThreadHandler
import com.maverick.base.util.share.InviteLinkCallBack

class CopyLinkShareCallback(private val activity: Activity) : InviteLinkCallBack {
    override fun onInviteLink(url: String, inviteLinkPB: LobbyProto.InviteLinkPB?) {
        MainThreadHandler.getInstance().post(CopyLinkRunnable(url, activity))
    }

    override fun onInviteLinkError(url: String) {
    }
}
