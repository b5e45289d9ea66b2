/*
 * Click handler for VideoPlayerAdapter rows that logs the click, drops repeated clicks that fall
 * within throttleMillis unless the view is Checkable, and forwards accepted clicks to the
 * adapter's RecyclerItemClickListener.
 */
package com.maverick.profile.adapter

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.ContextExtCalls
import com.maverick.base.kotlin_ext.ViewExtCalls
import com.maverick.profile.adapter.viewholder.PhotoDetailViewHolder

class DebouncedClickListener(
    val logBefore: Boolean,
    val targetView: View,
    val throttleMillis: Long,
    val logAfter: Boolean,
    val adapter: VideoPlayerAdapter,
    val holder: PhotoDetailViewHolder
) : View.OnClickListener{

    override fun onClick(view: View) {
        ClickLogUtil.logViewClick(view, "it.toString()", "APP_CLICK_TAG")
        if (logBefore) {
            ContextExtCalls.traceClick(0L, 0, 0, 7)
        }

        val clickTime = SystemClock.uptimeMillis()

        // Ignore repeated clicks within the throttle window, except for checkable views
        if (ClickTimeTracker.interval(targetView, clickTime) > throttleMillis || targetView is Checkable) {
            ViewExtCalls.recordClick(targetView, clickTime)
            if (logAfter) {
                ContextExtCalls.traceClick(0L, 0, 0, 7)
            }
            // The position is read from the holder at click time and passed on as is, together
            // with targetView rather than the view that was clicked.
            adapter.listener.onChildViewClick(targetView, holder.adapterPosition)
        }
    }
}
