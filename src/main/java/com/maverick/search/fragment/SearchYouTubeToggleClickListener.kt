/*
 * Toggles the YouTube search screen on a throttled click. When the input-key view is visible, the
 * click returns to the home page; otherwise it reports the fragment visible and hides playback.
 */
package com.maverick.search.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.recordClick
import com.maverick.base.kotlin_ext.trackClick
import com.maverick.lobby.R

class SearchYouTubeToggleClickListener(
    private val trackEnabled: Boolean,
    private val clickView: View,
    private val throttleMillis: Long,
    private val trackOnThrottle: Boolean,
    private val fragment: SearchYouTubeVideoFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")

        if (trackEnabled) {
            trackClick()
        }
        val t = SystemClock.uptimeMillis()
        // Checkable views bypass the time gate; other views need lastClickAt to return more than
        // throttleMillis for clickView.
        if (ClickTimeTracker.lastClickAt(clickView, t) > throttleMillis || clickView is Checkable) {
            recordClick(clickView, t)
            if (trackOnThrottle) {
                trackClick()
            }
            (fragment.view?.findViewById<View?>(R.id.viewSearchInputKey)!!.visibility == View.VISIBLE).run {
                // The fragment's view must contain viewSearchInputKey or !! throws; INVISIBLE and
                // GONE both count as not visible and take the else branch.
                if (this) {
                    fragment.showHomePage()
                } else {
                    fragment.visibilityListener?.invoke(true)
                    fragment.hidePlayback()
                }
            }
        }
    }
}
