/*
 * Handles taps on a follow row's delete text. The click is logged and must pass the debounce
 * check, after which the TextView is tagged "delete" and sent with the row's adapter position to
 * the FollowUserAdapter listener's onChildViewClick. The row's followSlideLayout is then closed
 * smoothly.
 */
package com.maverick.profile.adapter

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.trace
import com.maverick.base.widget.SlideLayout
import com.maverick.lobby.R

class DeleteClickListener(
        private val traceBefore: Boolean,
        private val view: View,
        private val debounceInterval: Long,
        private val traceAfter: Boolean,
        val adapter: FollowUserAdapter,
        val holder: FollowUserViewHolder) : View.OnClickListener {

    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (traceBefore) trace()
        val currentTime = SystemClock.uptimeMillis()
        val lastClickTime = ClickTimeTracker.getElapsedTime(view, currentTime)
        // The click proceeds only when the value ClickTimeTracker returns for this view exceeds
        // debounceInterval (500 ms as FollowUserAdapter wires it); Checkable views skip the check.
        if (lastClickTime > debounceInterval || view is Checkable) {
            view.setLastClickTime(currentTime)
            if (traceAfter) trace()
            // The cast requires view to be a TextView; FollowUserAdapter passes deleteTv here.
            val tv = view as TextView
            val listener = adapter.listener
            val adapterPosition = holder.adapterPosition
            // Rejects -1 (RecyclerView.NO_POSITION) and any index past the end of users; the last
            // click time has already been stored by then.
            if (adapterPosition < 0 || adapterPosition > adapter.users.size - 1) {
                return
            }
            // The tag is set before the callback so the listener receives the view already tagged.
            tv.tag = "delete"
            listener.onChildViewClick(tv, adapterPosition)
            holder.itemView.findViewById<SlideLayout>(R.id.followSlideLayout).smoothCloseSlide()

        }
    }
}
