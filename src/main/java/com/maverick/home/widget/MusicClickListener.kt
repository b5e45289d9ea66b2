/*
 * Opens the SoundCloud search screen when the music icon is tapped, with the same time-based
 * throttle as the other shortcut listeners.
 */
package com.maverick.home.widget

import com.maverick.base.util.ViewUtils
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.maverick.base.modules.SoundCloudModule
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.util.Logger

class MusicClickListener(
    enableAnimation: Boolean = true,
    private val targetView: View,
    private val throttleDelay: Long = 1_000L,
    removeOnDetached: Boolean = false,
    private val mediaView: MediaContinueView
) : View.OnClickListener {
    override fun onClick(v: View) {
        Logger.d(v.toString())
        val currentClickTime = System.currentTimeMillis()
        when {
            // Passes when ClickTimeTracker's value for this view is strictly above throttleDelay,
            // or for any Checkable view. The click time is stored only for taps that pass.
            ClickTimeTracker.getLastClickTime(targetView, currentClickTime) > throttleDelay || targetView is Checkable -> {
                ViewUtils.setLastClickTime(targetView, currentClickTime)
                (targetView as ImageView).run {
                    // The search is launched only when the media view's context is a
                    // FragmentActivity; otherwise the tap is accepted but does nothing.
                    if (mediaView.context is FragmentActivity)
                        SoundCloudModule.service.launchSearchSoundCloud(mediaView.context)
                }
            }
            else -> {
            }
        }

    }

}
