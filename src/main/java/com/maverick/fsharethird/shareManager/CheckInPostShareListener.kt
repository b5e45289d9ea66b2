/*
 * Gets a share link and posts a CheckInPostSmsShareRunnable to the main thread, which shares the
 * file at filePath with that link. Link errors are dropped and nothing is shown.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.MainThreadHandler
import com.maverick.base.util.share.InviteLinkCallBack

class CheckInPostShareListener(val activity: Activity, val filePath: String) : InviteLinkCallBack {
    override fun onInviteLink(shareUrl: String, inviteLinkPB: LobbyProto.InviteLinkPB?) {
        MainThreadHandler.getInstance().post(
            CheckInPostSmsShareRunnable(filePath, activity, shareUrl)
        )
    }

    override fun onInviteLinkError(error: String) {
    }
}
