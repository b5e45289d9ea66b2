/*
 * Handles a tap on the media list entry: it logs the tap, applies the same elapsed-time guard as
 * the other player buttons, then resets the player's current second and publishes a state bundle
 * that asks for the media list to open.
 */
package com.maverick.youtube.controller

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import androidx.core.os.bundleOf
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.logDefault
import com.maverick.base.kotlin_ext.recordClick
import com.maverick.lobby.R
import com.maverick.youtube.widget.MediaListEntryView

class MediaListClickListener(val logBeforeClick: Boolean, view: View, val clickIntervalMs: Long, val logAfterClick: Boolean, val controller: YouTubePlayerUiController) :
    View.OnClickListener {
    val view: View = view

    override fun onClick(it: View) {
        ClickLogUtil.log(it, "it.toString()", "APP_CLICK_TAG")
        if (logBeforeClick) logDefault()
        val now = SystemClock.uptimeMillis()
        val elapsed = ClickTimeTracker.elapsedSinceLastClick(view, now)
        if (elapsed > clickIntervalMs || view is Checkable) {
            view.recordClick(now)
            if (logAfterClick) logDefault()
            view as MediaListEntryView
            val mediaListEntry: View = controller.containerView!!.findViewById(R.id.viewMediaListEntry)
            val currentSecond = controller.playerViewModel.currentSecond
            // Both values are written directly when on the main thread and posted otherwise, so
            // the listener works from any thread.
            if (isMainThread()) currentSecond.value = 0 else currentSecond.postValue(0)
            val stateBundle = controller.playerViewModel.stateBundle
            // The current second is reset to 0 before the bundle goes out, and the bundle carries
            // arg_open_media_list true and arg_media_type 1.
            val bundle = bundleOf("arg_open_media_list" to true, "arg_media_type" to 1)
            if (isMainThread()) stateBundle.value = bundle else stateBundle.postValue(bundle)
        }
    }
}
