/*
 * Opens the YouTube search screen when the YouTube icon is tapped, using the same time-based
 * throttle as the other shortcut listeners.
 */
package com.maverick.home.widget

import com.maverick.base.util.ViewUtils
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.maverick.base.modules.SearchModule
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.util.Logger

class YouTubeClickListener(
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
            // or for any Checkable view. Only accepted taps record their time.
            ClickTimeTracker.getLastClickTime(targetView, currentClickTime) > throttleDelay || targetView is Checkable -> {
                ViewUtils.setLastClickTime(targetView, currentClickTime)
                (targetView as ImageView).run {
                    if (mediaView.context is FragmentActivity)
                        // Launches only when the context is a FragmentActivity, and passes 3 as
                        // the second argument. targetView must be an ImageView for the cast above.
                        SearchModule.service.launchSearchYoutube(mediaView.context, 3)
                }
            }
            else -> {
            }
        }

    }

}
