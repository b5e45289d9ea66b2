/*
 * Renders the up-next header with its item count. For users with media control permission, it also
 * shows a clear button that asks for confirmation before the media list service empties the
 * up-next list for the adapter's media type. The holder owns both the activity used for the dialog
 * and the adapter that supplies mediaType. Its nested ClickListener reads both when a click passes
 * the debounce check.
 */
package com.maverick.medialist.adapter

import android.app.Activity
import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.formatString
import com.maverick.base.kotlin_ext.logEvent
import com.maverick.base.kotlin_ext.recordClickTime
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.MediaListModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.medialist.UpNextTitle
import com.maverick.base.util.AppContext
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.base.widget.dialog.CommonHintDialog
import com.maverick.lobby.R

class UpNextTitleViewHolder(private val containerView: View, val adapter: MediaListAdapter, val activity: Activity?): BaseViewHolder(containerView) {
    fun bindUpNextTitle(item: UpNextTitle, position: Int) {
        super.bindTo(position)
        containerView.findViewById<TextView>(R.id.textUpNextTitle).text = AppContext.getContext().formatString(R.string.room_common_up_next_x, item.count.toString())
        // A zero count hides the entire header row.
        setVisible(containerView, item.count > 0 )
        // The clear button's visibility follows the room service's permission check at bind time,
        // so a permission change shows only after a rebind.
        setVisible(containerView.findViewById(R.id.textClearUpNextList), RoomModule.getService().hasMediaControlPermission())
        containerView.findViewById<View>(R.id.textClearUpNextList).let { it.setOnClickListener(ClickListener(false, it, 500L, false, this)) }
    }


    class ClickListener(private val logBeforeDebounce: Boolean, private val targetView: View, private val debounceMillis: Long, private val logAfterDebounce: Boolean, private val holder: UpNextTitleViewHolder): View.OnClickListener {

        override fun onClick(view: View) {
            ClickLogUtil.logViewClick(view, "it.toString()", "APP_CLICK_TAG")

            if (logBeforeDebounce) {
                logEvent()
            }

            // Ignore repeated clicks within debounceMillis, except on checkable views
            val currentTimeMills = SystemClock.uptimeMillis()
            // Passes when the tracked time for this view exceeds debounceMillis or the view is
            // Checkable. With 500 ms, a tap 200 ms after an accepted one is ignored, and one 600
            // ms after is handled.
            if (ClickTimeTracker.getLastClickTime(targetView, currentTimeMills) > debounceMillis
                || targetView is Checkable) {
                targetView.recordClickTime(currentTimeMills)

                if (logAfterDebounce) {
                    logEvent()
                }

                val v = targetView as TextView
                // A null activity skips the dialog silently, though the click already counts for
                // debouncing.
                holder.activity?.run {
                    val dialog = CommonHintDialog(this).showDialog(
                        AppContext.getContext().getString(R.string.room_clear_all_prompt),
                        AppContext.getContext().getString(R.string.common_cancel),
                        AppContext.getContext().getString(R.string.room_common_clear),
                        0, 
                        AppContext.getContext().getColor(R.color.dialog_color_white),
                        AppContext.getContext().getColor(R.color.dialog_color_ff2e00))
                    // Clearing happens only on a positive click; cancel does nothing.
                    dialog.setOnPositiveClick {
                        MediaListModule.getService().clearUpNextList(holder.adapter.mediaType)
                    }
                    dialog.setOnNegativeClick {
                        // click cancel
                    }

                }
            }
        }

    }
}
