/*
 * Shares a local video to Snapchat through Creative Kit, attaching the share URL and a caption
 * string. onSuccess runs only after send returns without throwing.
 */
package com.maverick.fsharethird.shares

import android.content.Context
import com.maverick.base.entity.HomeVideoShareInfo
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R
import com.snap.creativekit.SnapCreative
import com.snap.creativekit.models.SnapVideoContent
import java.io.File

class SnapVideoShareTask(
    private val shareInfo: HomeVideoShareInfo,
    private val context: Context,
    private val onSuccess: () -> Unit,
) :
    Runnable {
    override fun run() {
        try {
            val file = File(shareInfo.shareVideoPath)
            // A missing file only logs, and onSuccess is not called, unlike the Instagram task,
            // which completes either way.
            if (file.exists()) {
                val snapVideoFile = SnapCreative.getMediaFactory(context)
                    .getSnapVideoFromFile(file)
                val snapContent = SnapVideoContent(snapVideoFile)
                snapContent.attachmentUrl = shareInfo.shareUrl
                snapContent.captionText = AppContext.context.getString(R.string.sharing_snapchat_roulette_text)
                SnapCreative.getApi(context).send(snapContent)
                onSuccess()
            } else {
                LogUtil.info(SnapchatShare.TAG, "homeVideoShare()---   shareVideoFile not exists")
            }
        } catch (e: Throwable) {
            LogUtil.info(SnapchatShare.TAG, "homeVideoShare()---   exception = ${e.message}")
        }
    }
}
