/*
 * Shows a guide card that asks the user to allow drawing over other apps, with an animated GIF and
 * two buttons. Construction first inflates the layout into this view, then wires the buttons and
 * starts the GIF load, so the views these steps look up already exist. Yes opens the system
 * overlay-permission screen when the permission is missing; Next time only records the request
 * time; both then run the caller's callback. The lifecycle callbacks only log, and run only if the
 * view is registered as an observer.
 */
package com.maverick.room_ui.widget

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.provider.Settings
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setViewTime
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.util.AppContextHolder
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R

class OverlayOpenGuideView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), DefaultLifecycleObserver {

    /**
     * Set by the owner to react after a button press; the defaults do nothing.
     */
    var onYesClick: (() -> Unit) = {}
    var onNextTimeClick: (() -> Unit) = {}

    init {
        LayoutInflater.from(context).inflate(R.layout.view_overlay_open_guide, this, true)

        initClick()
        setView()
    }

    private fun initClick() {
        findViewById<TextView>(R.id.textYes).setOnClickListener {
            ClickLogUtil.logClick(it, "it.toString()", "APP_CLICK_TAG")

            // Ignore repeated clicks within 500 ms
            val currentTime = SystemClock.uptimeMillis()
            // The click is handled only when the elapsed time reported for this view exceeds 500
            // ms, or when the view is Checkable.
            if (ClickTimeTracker.elapsedSinceLastClick(it, currentTime) > 500L || it is Checkable) {
                it.setViewTime(currentTime)

                // The settings screen and the recorded request time happen only while the
                // permission is still missing.
                if (!Settings.canDrawOverlays(AppContextHolder.context)) {
                    AppPrefs.setOverlayPermissionRequestedTime()
                    val intent = Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:${AppContextHolder.context.packageName}")
                    )
                    // Starting an activity from a context that is not an Activity needs NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    AppContextHolder.context.startActivity(intent)
                }

                // onYesClick runs whether or not the settings screen was opened.
                onYesClick.invoke()
            }
        }

        findViewById<TextView>(R.id.textNextTime).setOnClickListener {
            ClickLogUtil.logClick(it, "it.toString()", "APP_CLICK_TAG")

            // Ignore repeated clicks within 500 ms
            val currentTime = SystemClock.uptimeMillis()
            if (ClickTimeTracker.elapsedSinceLastClick(it, currentTime) > 500L || it is Checkable) {
                it.setViewTime(currentTime)

                // Declining also records the request time, like the Yes path does when it opens
                // settings.
                AppPrefs.setOverlayPermissionRequestedTime()
                onNextTimeClick.invoke()
            }
        }
    }

    private fun setView() {
        LogUtil.info(TAG, "setView(): ")

        // The GIF is neither stored in nor read from Glide's memory cache.
        val requestOptions = RequestOptions()
            .skipMemoryCache(true)

        GlideUtils.with(context)
            .asGif()
            .apply(requestOptions)
            .load(R.drawable.open_notification)
            .listener(object : RequestListener<GifDrawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<GifDrawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide carry on with its normal failure handling.
                    return false
                }

                override fun onResourceReady(
                    resource: GifDrawable?,
                    model: Any?,
                    target: Target<GifDrawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Plays the animation once instead of looping; returning false lets Glide
                    // still set it on the ImageView.
                    resource?.setLoopCount(1)
                    return false
                }
            })
            .into(findViewById<ImageView>(R.id.imageGif))
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        LogUtil.info(TAG, "onDestroy: ")
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        LogUtil.info(TAG, "onPause: ")
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        LogUtil.info(TAG, "onResume: ")
    }

    companion object {
        const val TAG = "OverlayOpenGuideView"
    }
}
