/*
 * Holds a play-history row whose clickView, after a 500 ms debounce, opens the play-history detail
 * destination through HomeNavigator. The listener is attached once in init. It reads userId and
 * the mutable history field only when clicked, so whatever HistoryBean the row holds at tap time
 * is what gets passed on.
 */
package com.maverick.profile.adapter

import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import androidx.core.os.bundleOf
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.entity.HistoryBean
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.trace
import com.maverick.lobby.R
import com.maverick.profile.adapter.viewholder.LayoutViewHolder
import community.banner.HomeNavigator

class PlayHistoryViewHolder(parent: ViewGroup, private val userId: String) : LayoutViewHolder(parent, R.layout.item_play_history) {

    /**
     * Assigned by the code that binds this row; if it is still null at click time, null is put
     * into the bundle under "history".
     */
    var history: HistoryBean? = null

    init {
        val followView = itemView.findViewById<View>(R.id.clickView)
        // The listener keeps a reference to this holder rather than copying userId and history, so
        // later changes to history are picked up.
        followView.setOnClickListener(PlayHistoryClickListener(false, followView, 500L, false, this))
    }

    internal class PlayHistoryClickListener(private val traceBefore: Boolean,
                                            private val view: View,
                                            private val debounceInterval: Long,
                                            private val traceAfter: Boolean,
                                            private val holder: PlayHistoryViewHolder) : View.OnClickListener {

        override fun onClick(it: View) {
            ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
            if (traceBefore) trace()
            val currentTime = SystemClock.uptimeMillis()
            val lastClickTime = ClickTimeTracker.getElapsedTime(view, currentTime)
            // Passes when the value ClickTimeTracker returns exceeds debounceInterval (500 ms
            // here) or when the view is Checkable.
            if (lastClickTime > debounceInterval || view is Checkable) {
                view.setLastClickTime(currentTime)
                if (traceAfter) trace()
                // The detail destination must read the same "userId" and "history" keys used here.
                val bundle = bundleOf("userId" to holder.userId, "history" to holder.history)
                HomeNavigator.navigateMain(R.id.action_global_playHistoryDetailFragment, bundle)
            }
        }
    }
}
