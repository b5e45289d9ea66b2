/*
 * Provides two entry points to the system share sheet. The image variant renders the current
 * user's profile photo and handle into a saved image inside a coroutine, then posts a file-share
 * task carrying the text to the main thread. The text variant only posts a text-share task. Both
 * log, under TAG, any exception thrown while starting that work.
 */
package com.maverick.fsharethird.shares

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.maverick.base.cache.CacheErrorLogger
import com.maverick.base.kotlin_ext.launchRx
import com.maverick.base.util.MainThreadHandler
import com.maverick.base.util.UserManager
import com.maverick.lobby.R

object SystemSheetShare {
    internal const val TAG = "SystemSheetShare"
    fun replaceSnapchatWithSystemSheet2(
        context: Context,
        text: String
    ) {
        // This try covers only launching the coroutine; exceptions raised later inside the block
        // are not caught here, apart from the photo load.
        try {
            launchRx {
                val contentView = LayoutInflater.from(context)
                    .inflate(R.layout.layout_share_default_image, null)
                val imageHead = contentView.findViewById<ImageView>(R.id.ivHead)
                val textTitle = contentView.findViewById<TextView>(R.id.tvTitle)
                // A failed photo load is printed and leaves the head image as inflated, so the
                // image is still saved and shared.
                try {
                    val bitmap: Bitmap = Glide.with(context.applicationContext)
                        .asBitmap()
                        .load(UserManager.currentUser.profilePhoto)
                        .apply(RequestOptions())
                        .submit().get()
                    imageHead.setImageBitmap(bitmap)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }

                val displayName = UserManager.currentUser.nickname
                // Uses "@handle" when present and the nickname otherwise.
                textTitle.text =
                    if (!TextUtils.isEmpty(UserManager.currentUser.handle)) "@" + UserManager.currentUser.handle else displayName

                val path = ShareUtils.saveViewAsImage(contentView)
                // Posted only after the image is saved, handing the path, context and text to
                // SystemFileShareTask on the main thread.
                MainThreadHandler.get().post(SystemFileShareTask(path, context, text))
            }
        } catch (throwable: Throwable) {
            CacheErrorLogger.logError(
                throwable, "replaceSnapchatWithSystemSheet()---   exception = ", TAG
            )
        }
    }

    fun shareTextWithSystemSheet2(context: Context, text: String) {
        try {
            // The text is posted as a task instead of shared directly, so the sheet is started
            // from the main thread's queue.
            MainThreadHandler.get().post(SystemTextShareTask(text, context))
        } catch (throwable: Throwable) {
            CacheErrorLogger.logError(
                throwable,
                "shareTextWithSystemSheet()---   exception = ",
                TAG
            )
        }
    }
}
