/*
 * Opens the system share chooser for a saved image file. run() checks that the file exists, turns
 * it into a content URI through the app's FileProvider, and launches an ACTION_SEND chooser. A
 * missing file is only logged, plus a toast in debug builds. Any thrown error is caught and logged
 * rather than escaping the runnable.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import com.maverick.base.AppEnvConfig
import com.maverick.base.cache.CacheErrorLogger
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import toast.ToastUtils
import java.io.File

class ImageShareRunnable(private val path: String, private val mActivity: Activity) : Runnable {

    override fun run() {
        runCatching {
            LogUtil.info(
                OpenAppStreakShareManager.TAG,
                "shareOpenAppStreak()---   photoSavePath = $path"
            )
            val imageFile = File(path)
            if (imageFile.exists()) {
                LogUtil.info(OpenAppStreakShareManager.TAG, "shareOpenAppStreak()---   imageFile is exist")

                val intent = Intent(Intent.ACTION_SEND)
                // The authority is the package name plus ".fileprovider" and must match a provider
                // the app declares; otherwise getUriForFile throws and the failure branch logs it.
                val uri: Uri = FileProvider.getUriForFile(
                    mActivity,
                    AppContext.context.packageName + ".fileprovider",
                    imageFile
                )
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                // Grants the receiving app read access to the content URI; without it the target
                // cannot open the image.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.type = "image/*"
                mActivity.startActivity(
                    Intent.createChooser(
                        intent,
                        "Share"
                    )
                )
            } else {
                LogUtil.info(
                    OpenAppStreakShareManager.TAG,
                    "shareOpenAppStreak()---   imageFile is not exist"
                )
                if (AppEnvConfig.isDebug) {
                    ToastUtils.showToast(AppContext.context, "mageFile is not exist")
                }
            }
        }.onFailure {
            CacheErrorLogger.logError(
                it,
                "shareOpenAppStreak()---   exception = ",
                OpenAppStreakShareManager.TAG
            )
        }
    }

}
