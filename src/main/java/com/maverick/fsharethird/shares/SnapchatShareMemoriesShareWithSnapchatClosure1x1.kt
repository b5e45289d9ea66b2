/*
 * Suspend function object that sends a video file to Snapchat through Creative Kit, with the
 * memory's share URL attached and a fixed caption.
 */
package com.maverick.fsharethird.shares

import android.content.Context
import com.maverick.base.entity.MemoryShareInfo
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R
import com.snap.creativekit.SnapCreative
import com.snap.creativekit.models.SnapVideoContent
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SnapchatShareMemoriesShareWithSnapchatClosure1x1(
    private val context: Context,
    private val videoFile: File,
    private val memoryShareInfo: MemoryShareInfo
) : suspend () -> Unit {
    override suspend fun invoke() {
        // Everything runs on the main dispatcher, whatever context the caller invokes this from.
        withContext(Dispatchers.Main) {
            val video = SnapCreative.getMediaFactory(context).getSnapVideoFromFile(videoFile);
            val snapContent = SnapVideoContent(video)
            snapContent.attachmentUrl = memoryShareInfo.shareUrl
            // The caption is read through the app-wide context; the passed context is used only
            // for the media factory and the send API.
            snapContent.captionText = AppContext.getContext().getString(R.string.sharing_snapchat_roulette_text)
            LogUtil.info(SnapchatShare.TAG, "memoriesShareWithSnapchat()---   attachmentUrl = ${snapContent.attachmentUrl}")
            SnapCreative.getApi(context).send(snapContent)
        }
    }
}
