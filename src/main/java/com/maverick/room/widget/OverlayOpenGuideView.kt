/*
 * Custom layout that guides the user toward allowing the app to draw over other apps, inflating
 * its own layout and starting a one-shot GIF while it is constructed. The yes button opens the
 * system overlay-permission screen only when that permission is missing. The not-now button always
 * marks the guide as shown, while yes does so only in that missing case. Both then call
 * host-assigned callbacks. The lifecycle observer hooks only log.
 */
package com.maverick.room.widget

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.request.RequestOptions
import com.maverick.base.kotlin_ext.singleClick
import com.maverick.lobby.R
import image.ImageLoader
import com.maverick.base.util.AppContextHolder
import com.maverick.base.util.Logger
import com.maverick.base.util.PreferenceUtils

class OverlayOpenGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), DefaultLifecycleObserver {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_overlay_open_guide, this, true)
        // The click lambdas read onYesClick and onNextTimeClick when tapped, so callbacks the host
        // assigns after construction are the ones that run.
        initClick()
        setView()
    }

    private fun initClick() {
        findViewById<TextView>(R.id.textYes).singleClick {
            val appContext = AppContextHolder.getContext()
            if (!Settings.canDrawOverlays(appContext)) {
                PreferenceUtils.setGuideShown()
                // show setting
                val setting = Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:${appContext.packageName}")
                )
                // The application context is not an Activity, so a new task flag is needed to
                // start an activity from it.
                setting.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                appContext.startActivity(setting)
            }
            onYesClick()
        }
        findViewById<TextView>(R.id.textNextTime).singleClick {
            PreferenceUtils.setGuideShown()
            onNextTimeClick()
        }
    }

    private fun setView() {
        Logger.d("setView(): ")
        val options = RequestOptions()
            .skipMemoryCache(true)
        ImageLoader.with(context)
            .asGif()
            .apply(options)
            .load(R.drawable.open_notification)
            .listener(GifLoadListener())
            .into(findViewById<ImageView>(R.id.imageGif))
    }

    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onResume(owner: LifecycleOwner) {
        Logger.d("onResume: ")
    }

    override fun onPause(owner: LifecycleOwner) {
        Logger.d("onPause: ")
    }

    override fun onStop(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
        Logger.d("onDestroy: ")
    }

    /**
     * These no-op defaults are declared after the init block but are only invoked on later clicks.
     */
    var onYesClick = {}
    var onNextTimeClick = {}

    companion object {
        const val TAG = "OverlayOpenGuideView"
    }
}
