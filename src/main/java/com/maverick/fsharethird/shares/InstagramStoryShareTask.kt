/*
 * Shares a locally stored video to an Instagram story. It reports the share to analytics, exposes
 * the file through the app's FileProvider, and starts the story intent only if some installed
 * activity resolves it. The completion callback runs after either branch, whether or not the file
 * exists or an activity is found, unless a call throws first.
 */
package com.maverick.fsharethird.shares

import android.content.Intent
import androidx.core.content.FileProvider
import com.maverick.base.entity.HomeVideoShareInfo
import com.maverick.base.thirdparty.amplitude.ShareAmp
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import toast.ToastUtils
import com.maverick.base.AppEnvConfig
import com.maverick.fsharethird.shareManager.RoomPhotoVotingShareManager
import java.io.File

class InstagramStoryShareTask(
    private val shareInfo: HomeVideoShareInfo,
    private val onComplete: () -> Unit,
) : Runnable {
    override fun run() {
        ShareAmp.reportInviteToAppThirdParty(
            "InstagramStory",
            venue = shareInfo.amplitudeVenue,
            referralId = "",
            phoneNum = ""
        )
        // A missing file skips sharing, logs, and still calls onComplete.
        val videoFile = File(shareInfo.shareVideoPath)
        if (videoFile.exists()) {
            val uri = FileProvider.getUriForFile(
                AppContext.context,
                "${AppContext.context.packageName}.fileprovider",
                videoFile,
            )
            val intent = Intent("com.instagram.share.ADD_TO_STORY")
            intent.putExtra("source_application", AppContext.context.packageName)
            intent.setDataAndType(uri, "video/*")
            // Assigning flags replaces any earlier flags with URI read permission; the next line
            // adds the new-task flag, which Android requires when starting an activity from an
            // application context.
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // resolveActivity returns null when no installed app handles the story action, so
            // startActivity runs only when it would not throw ActivityNotFoundException.
            val activity = AppContext.context.packageManager.resolveActivity(intent, 0)
            if (activity != null) {
                AppContext.context.startActivity(intent)
            }
            onComplete()
        } else {
            LogUtil.info(RoomPhotoVotingShareManager.TAG, "homeVideoShare()---   videoFile is not exist")
            // The toast appears only in debug builds; release builds only log.
            if (AppEnvConfig.isDebug) {
                ToastUtils.showToast(AppContext.context, "videoFile is not exist")
            }
            onComplete()
        }
    }
}
