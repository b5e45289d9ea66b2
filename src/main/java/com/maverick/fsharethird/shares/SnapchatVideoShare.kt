/*
 * Invite-link callback that shares a video straight through Snap's Creative Kit. Once the link
 * arrives, the video file is wrapped as Snap video content with the link attached as its URL and
 * sent to Snapchat. A link error shares nothing.
 */
package com.maverick.fsharethird.shares

import android.content.Context
import com.maverick.base.cache.CacheErrorLogger
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.share.InviteLinkCallBack
import com.snap.creativekit.SnapCreative
import com.snap.creativekit.models.SnapContent
import com.snap.creativekit.models.SnapVideoContent
import java.io.File

class SnapchatVideoShare(private val appContext: Context, private val videoFile: File) : InviteLinkCallBack {
    override fun onInviteLinkError(url: String) {
    }

    override fun onInviteLink(url: String, inviteLinkPB: LobbyProto.InviteLinkPB?) {
        try {
            val snapVideoFromFile = SnapCreative.getMediaFactory(
                appContext
            ).getSnapVideoFromFile(videoFile)
            val snapContent: SnapContent = SnapVideoContent(snapVideoFromFile)
            snapContent.setAttachmentUrl(url)
            SnapCreative.getApi(appContext).send(snapContent)
        } catch (ex: Throwable) {
            // Any throwable from building or sending the content is logged under SnapchatShare's
            // tag, so such failures do not leave the callback.
            CacheErrorLogger.logError(ex, "shareVideo()---   exception = ", SnapchatShare.TAG)
        }
    }
}
