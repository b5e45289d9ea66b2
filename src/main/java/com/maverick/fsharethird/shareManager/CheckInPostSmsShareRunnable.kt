/*
 * Shares a local video file and a text that contains the share URL through the system chooser. Its
 * listener posts it to the main thread. If the file is missing, it only logs, plus a toast in
 * debug builds. Any throwable from building or starting the intent is logged, not propagated.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import android.content.Intent
import androidx.core.content.FileProvider
import com.maverick.base.AppEnvConfig
import com.maverick.base.cache.CacheErrorLogger
import com.maverick.base.kotlin_ext.getFormattedString
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R
import toast.ToastUtils
import java.io.File

class CheckInPostSmsShareRunnable(
    val filePath: String,
    val activity: Activity,
    val shareUrl: String
) : Runnable {
    override fun run() {
        try {
            LogUtil.info(CheckInPostShareManager.TAG, "shareCheckInPostWithSmsAction()---   filePath = $filePath")
            val file = File(filePath)
            if (file.exists()) {
                LogUtil.info(CheckInPostShareManager.TAG, "shareCheckInPostWithSmsAction()---   file is exist")
                val intent = Intent(Intent.ACTION_SEND)
                // The content URI comes from the app's FileProvider, whose authority is the
                // package name plus ".fileprovider". A file outside the provider's configured
                // paths makes this call throw, and the catch below logs that.
                val uriForFile = FileProvider.getUriForFile(
                    activity,
                    AppContext.getContext().packageName + ".fileprovider",
                    file
                )
                intent.putExtra(Intent.EXTRA_STREAM, uriForFile)
                // The read grant lets the receiving app open the content URI without holding its
                // own storage permission.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.putExtra(
                    Intent.EXTRA_TEXT,
                    getFormattedString(
                        AppContext.getContext(),
                        R.string.invite_party_for_5min_sms,
                        arrayOf(shareUrl),
                        shareUrl
                    )
                )
                // The MIME type is any video, so the chooser lists apps that accept video streams.
                intent.type = "video/*"
                activity.startActivity(Intent.createChooser(intent, "Share"))

            } else {
                LogUtil.info(RoomPhotoShareManager.TAG, "shareCheckInPostWithSmsAction()---   imageFile is not exist")
                if (AppEnvConfig.isDebug) {
                    ToastUtils.showShortToast(AppContext.getContext(), "file is not exist")
                }
            }
        } catch (ex: Throwable) {
            CacheErrorLogger.logError(ex, "shareCheckInPostWithSmsAction()---   exception = ", CheckInPostShareManager.TAG)
        }
    }
}
