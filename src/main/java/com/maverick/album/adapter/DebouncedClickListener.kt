/*
 * Handles taps on the add-photo tile. Every tap is logged, and repeated taps are debounced. A tap
 * that passes asks for storage permissions through the fragment, and AlbumLaunchConsumer turns the
 * result into opening the album page.
 */
package com.maverick.album.adapter

import android.Manifest.permission
import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.kotlin_ext.performHapticFeedback
import com.maverick.base.kotlin_ext.updateClickTime
import com.maverick.base.util.permission.PermissionRequest

class DebouncedClickListener(
    private val enableFeedback: Boolean,
    private val view: View,
    private val debounceMillis: Long,
    private val feedbackOnPass: Boolean,
    private val fragment: BaseSwipeBackFragment,
    private val holder: EmptyItemViewHolder
) : View.OnClickListener {

    override fun onClick(clickedView: View) {
        ClickLogUtil.logViewClick(clickedView, "APP_CLICK_TAG")
        if (enableFeedback) {
            performHapticFeedback()
        }
        val now = SystemClock.uptimeMillis()
        // The last click time is kept on the constructor's view. Example with 500 ms: after a pass
        // at 1000, a tap at 1300 is dropped and one at 1600 passes. Checkable views always pass.
        if (view.elapsedSinceLastClick(now) > debounceMillis || view is Checkable) {
            view.updateClickTime(now)

            if (feedbackOnPass) {
                performHapticFeedback()
            }
            PermissionRequest(
                    fragment)
                    .request(
                            permission.READ_EXTERNAL_STORAGE,
                            permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(AlbumLaunchConsumer(holder))
        }
    }
}
