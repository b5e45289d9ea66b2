/*
 * Shares a name-card image or video, plus a URL as text, through Android's system share sheet. The
 * local file is turned into a FileProvider content URI and its MIME type is chosen from
 * NameCardShareManager.isMp4Url. Any exception thrown while building or launching the intent is
 * caught and logged.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import android.content.Intent
import androidx.core.content.FileProvider
import com.maverick.base.AppEnvConfig
import com.maverick.base.cache.CacheErrorLogger
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import toast.ToastUtils
import java.io.File

class NameCardSystemShareAction(
    private val mediaUrl: String,
    private val activity: Activity,
    private val shareUrl: String
) :
    Runnable {
    override fun run() {
        // runCatching also covers getUriForFile, which throws IllegalArgumentException when the
        // file is outside the provider's configured paths.
        runCatching {
            val file = File(mediaUrl)
            if (file.exists()) {
                LogUtil.d(NameCardShareManager.logTag, "nameCardShareWithSystemSheetAction()---   file is exist")
                val intent = Intent(Intent.ACTION_SEND)
                val uriForFile = FileProvider.getUriForFile(
                    activity,
                    AppContext.getContext().packageName + ".fileprovider",
                    file
                )
                intent.putExtra(Intent.EXTRA_STREAM, uriForFile)
                // The grant flag lets the receiving app read the content URI; without it the
                // target cannot open the file.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.putExtra(Intent.EXTRA_TEXT, shareUrl)
                if (NameCardShareManager.isMp4Url(mediaUrl)) {
                    intent.type = "video/*"
                } else {
                    intent.type = "image/*"
                }
                // The chooser always shows the app picker, titled with the literal "Share".
                activity.startActivity(Intent.createChooser(intent, "Share"))
            } else {
                LogUtil.d(NameCardShareManager.logTag, "nameCardShareWithSystemSheetAction()---   file is not exist")
                // Release builds skip the toast, so a missing file only produces a log line.
                if (AppEnvConfig.isDebug) {
                    ToastUtils.showErrorToast(AppContext.getContext(), "file is not exist")
                }
            }
        }.onFailure {
            CacheErrorLogger.logError(it, "nameCardShareWithSystemSheetAction()---   exception = ", NameCardShareManager.logTag)
        }
    }
}
