/*
 * Handles a generated invite link for the home screen. It first stores the url and proto in
 * HomeShareManager's invite cache, then posts an SMS composer runnable to the main thread.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.MainThreadHandler
import com.maverick.base.util.share.InviteLinkCallBack

class HomeInviteSmsShareCallback(
    private val venue: String,
    private val activity: Activity,
) : InviteLinkCallBack {
    override fun onInviteLink(url: String, pb: LobbyProto.InviteLinkPB?) {
        HomeShareManager.updateInviteCache(url, pb)
        MainThreadHandler.getInstance().post(InviteToAppSmsRunnable(venue, pb, activity, url))
    }

    override fun onInviteLinkError(url: String) {

    }
}
