/*
 * Renders the suggested-list header and lets a user with media control permission clear that list
 * after confirming. Binding sets the count text, hides the header when the count is zero and
 * attaches a debouncing ClickListener to the clear button. On a click, the listener shows a
 * confirm dialog through the holder's activity. On confirm, it asks the media list service to
 * clear the suggested list for the adapter's media type.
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
import com.maverick.base.modules.medialist.SuggestedTitle
import com.maverick.base.util.AppContext
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.base.widget.dialog.CommonHintDialog
import com.maverick.lobby.R

class SuggestedTitleViewHolder(private val containerView: View, val adapter: MediaListAdapter, val activity: Activity?): BaseViewHolder(containerView) {
    fun bindSuggestedTitle(item: SuggestedTitle, position: Int) {
        super.bindTo(position)
        containerView.findViewById<TextView>(R.id.textSuggestedTitle).text = AppContext.getContext().formatString(R.string.room_common_suggested_x, item.count.toString())
        // A count of 0 hides the whole row, not just the text.
        setVisible(containerView, item.count > 0)
        setVisible(containerView.findViewById(R.id.textClearSuggestedList), RoomModule.getService().hasMediaControlPermission())
        // A new listener replaces the old one on every bind. It uses a 500 ms debounce, with
        // logging off on both sides of the check.
        containerView.findViewById<View>(R.id.textClearSuggestedList).let { it.setOnClickListener(ClickListener(false, it, 500L, false, this)) }
    }

    class ClickListener(private val logBeforeDebounce: Boolean, private val targetView: View, private val debounceMillis: Long, private val logAfterDebounce: Boolean, private val holder: SuggestedTitleViewHolder): View.OnClickListener  {

        override fun onClick(view: View) {
            ClickLogUtil.logViewClick(view, "it.toString()", "APP_CLICK_TAG")

            if (logBeforeDebounce) {
                logEvent()
            }

            // Ignore repeated clicks within debounceMillis, except on checkable views
            val currentTimeMills = SystemClock.uptimeMillis()
            // The click time is stored before anything else happens. With 500 ms, taps at 0 ms and
            // 300 ms open only one dialog, while a third tap at 800 ms opens another.
            if (ClickTimeTracker.getLastClickTime(targetView, currentTimeMills) > debounceMillis
                    || targetView is Checkable) {
                targetView.recordClickTime(currentTimeMills)

                if (logAfterDebounce) {
                    logEvent()
                }

                val v = targetView as TextView
                // Without an activity no dialog appears, yet the click time was already recorded.
                holder.activity?.run {
                    val dialog = CommonHintDialog(this).showDialog(
                        AppContext.getContext().getString(R.string.room_clear_all_prompt),
                        AppContext.getContext().getString(R.string.common_cancel),
                        AppContext.getContext().getString(R.string.room_common_clear),
                        0,
                        AppContext.getContext().getColor(R.color.dialog_color_white),
                        AppContext.getContext().getColor(R.color.dialog_color_ff2e00))
                    // Only the positive button clears, and the list cleared is chosen by the
                    // adapter's mediaType.
                    dialog.setOnPositiveClick {
                        MediaListModule.getService().clearSuggestedList(holder.adapter.mediaType)
                    }
                    dialog.setOnNegativeClick {
                        // click cancel
                    }

                }
            }
        }

    }
}
