/*
 * Opens the media list from a tap. It resets the view model's page index and then publishes a
 * bundle that asks for the media list with media type 2. Every tap is logged and may vibrate
 * before throttling. Only a tap that passes the throttle check is stamped on target, may vibrate
 * again, and reaches the view model.
 */
package com.maverick.soundcloud.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import androidx.core.os.bundleOf
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.hapticFeedback
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.setClickTime
import com.maverick.soundcloud.controller.SoundCloudUiController

class OpenMediaListClickListener(
    val vibrateBeforeClick: Boolean,
    val target: View,
    val throttleMs: Long,
    val vibrateAfterClick: Boolean,
    val controller: SoundCloudUiController
) : View.OnClickListener {
    override fun onClick(view: View) {
        ClickLogUtil.logClick(view, "it.toString()", "APP_CLICK_TAG")
        if (vibrateBeforeClick) {
            hapticFeedback()
        }
        val uptimeMillis = SystemClock.uptimeMillis()
        // Ignore clicks inside the throttle window; checkable views always pass
        if (ClickTimeTracker.getElapsedTime(target, uptimeMillis) > throttleMs || target is Checkable) {
            target.setClickTime(uptimeMillis)
            if (vibrateAfterClick) {
                hapticFeedback()
            }
            // The reset runs before the bundle is set or posted in either branch, so the index is
            // already reset when the bundle goes out.
            controller.viewModel.resetPageIndex()
            // The event is set on the main thread and posted from any other thread, with the same
            // bundle either way.
            if (isMainThread()) {
                // Both branches build the same keys and values, so a change to one must be made to
                // the other.
                controller.viewModel.bundleData.setValue(bundleOf("arg_open_media_list" to true, "arg_media_type" to 2))
            } else {
                controller.viewModel.bundleData.postValue(bundleOf("arg_open_media_list" to true, "arg_media_type" to 2))
            }
        }
    }
}
