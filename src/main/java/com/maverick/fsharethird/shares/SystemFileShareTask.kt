/*
 * Runnable that opens the system share sheet for an image file together with a text. If the file
 * exists, it is exposed through this app's FileProvider authority (package name plus
 * ".fileprovider") and sent as EXTRA_STREAM with read permission; if not, the result is a log
 * entry and, in debug builds only, a toast.
 */
package com.maverick.fsharethird.shares

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import com.maverick.base.AppEnvConfig
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import java.io.File

class SystemFileShareTask(private val filePath:String,private val context: Context,private val text:String):Runnable {
    override fun run() {
        val mImageFile = File(filePath)
        if (mImageFile.exists()) {
            val share = Intent(Intent.ACTION_SEND)
            val imageUri = FileProvider.getUriForFile(
                context, AppContext.getContext().packageName + ".fileprovider", mImageFile
            )
            // The receiving app gets a content URI rather than the file path, and the
            // read-permission flag below is what lets it open that URI.
            share.putExtra(Intent.EXTRA_STREAM, imageUri)
            //添加权限
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            share.putExtra(Intent.EXTRA_TEXT, text)
            share.type = "image/*"
            // The context must be an Activity, because the chooser is started through a cast to
            // Activity.
            val chooserIntent = Intent.createChooser(share, "Share")
            (context as Activity).startActivity(chooserIntent)
        } else {
            LogUtil.info(
                SystemSheetShare.TAG,
                "replaceSnapchatWithSystemSheet()---   file not exists"
            )
            if (AppEnvConfig.debug) {
                android.widget.Toast.makeText(AppContext.getContext(), "mageFile is not exist", android.widget.Toast.LENGTH_SHORT).show()
            }
        }
    }

}
