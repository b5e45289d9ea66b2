/*
 * Extension on MemoryListShareActivity that shares a recorded video. It first fetches a share link
 * for type 5 or 9. On success it either posts a copy-text action and an Instagram story action to
 * the main thread, or passes the video file, if it exists, to SnapchatShare. When the link cache
 * is not usable, it retries on the main thread and leaves the activity open. Otherwise the
 * activity finishes.
 */
package com.maverick.fsharethird.activity

import com.maverick.base.AppEnvConfig
import com.maverick.base.entity.MemoryShareInfo
import com.maverick.base.entity.share.ShareCacheData
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.base.util.MainThreadHandler
import com.maverick.fsharethird.shareManager.CopyTextAction
import com.maverick.fsharethird.shareManager.HomeShareManager
import com.maverick.fsharethird.shareManager.MemoryInstagramStoryAction
import com.maverick.fsharethird.shareManager.MemoryShareManager
import com.maverick.fsharethird.shares.SnapchatShare
import toast.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

internal suspend fun MemoryListShareActivity.shareVideoData(videoFilePath: String) {
    // Share type 509 goes to the Instagram story flow, anything else to Snapchat.
    val shareType = if (shareInfo.shareType == 509) {
        5
    } else {
        9
    }

    val cacheData: ShareCacheData = HomeShareManager.generateSnapchatAndInstagramHomeShareLinkUrl(shareType)
    // When the cache is not usable, nothing is shared and finish() is not called; the retry is
    // switched onto Dispatchers.Main.
    if (!cacheData.isCacheOk()) {
        withContext(Dispatchers.Main) {
            retryShareDataOnMain()
        }
    } else {
        val shareUrl = cacheData.shareUrl
        val shareData = MemoryShareInfo()
        shareData.shareVideoPath = videoFilePath
        shareData.shareUrl = shareUrl
        if (shareInfo.shareType == 509) {
            // Both actions are queued on the main thread handler in this order, so they run later,
            // not inside this call.
            MainThreadHandler.getInstance().post(CopyTextAction(shareUrl, this, false))
            MainThreadHandler.getInstance().post(MemoryInstagramStoryAction(shareData))
            finish()
            return
        }

        val shareFile = File(shareData.shareVideoPath)
        if (shareFile.exists()) {
            SnapchatShare.memoriesShareSnapchat(this, shareData, shareFile)
        } else {
            // A missing file is only logged, with a toast in debug builds, and the activity still
            // finishes.
            LogUtil.info(MemoryShareManager.logTag, "memoriesShareWithSnapchat()---   share File is not exist")
            if (AppEnvConfig.isDebugEnv()) {
                ToastUtils.show(AppContext.getContext(), "share File is not exist")
            }
        }
        finish()
        return
    }
}
