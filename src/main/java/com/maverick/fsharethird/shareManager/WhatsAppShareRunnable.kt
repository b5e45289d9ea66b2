/*
 * Shares a local video directly to WhatsApp, using a FileProvider content URI, with share text
 * that contains the URL. Nothing starts if no activity resolves. A missing file is logged, with a
 * toast in debug builds.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import android.content.Intent
import androidx.core.content.FileProvider
import com.maverick.base.AppEnvConfig
import com.maverick.base.kotlin_ext.getFormattedString
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R
import toast.ToastUtils
import java.io.File

class WhatsAppShareRunnable(
    val filePath: String,
    val activity: Activity,
    val url: String
) : Runnable {
    override fun run() {
        val file = File(filePath)
        if (file.exists()) {
            val intent = Intent(Intent.ACTION_SEND).apply {
                // Setting the package restricts the intent to that one app, so no chooser appears.
                setPackage("com.whatsapp")
                val uriForFile = FileProvider.getUriForFile(
                    activity,
                    AppContext.getContext().packageName + ".fileprovider",
                    file
                )
                putExtra(Intent.EXTRA_STREAM, uriForFile)
                // This grants the target app read access to the content URI.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                putExtra(
                    Intent.EXTRA_TEXT,
                    getFormattedString(
                        AppContext.getContext(),
                        R.string.invite_party_for_5min_sms,
                        arrayOf(url),
                        url
                    )
                )
                type = "video/*"
            }
            // resolveActivity returns null when nothing can handle the intent, and startActivity
            // would then throw ActivityNotFoundException. This method has no try around the
            // launch.
            if (activity.packageManager.resolveActivity(intent, 0) != null) {
                activity.startActivity(intent)
            }

        } else {
            LogUtil.info(CheckInPostShareManager.TAG, "shareCheckInPostWithWhatsApp()---   ifile is not exist")
            if (AppEnvConfig.isDebug) {
                ToastUtils.showShortToast(AppContext.getContext(), "file is not exist")
            }
        }
    }
}
