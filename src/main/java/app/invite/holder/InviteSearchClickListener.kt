/*
 * Handles taps on an invite search row. Every tap is logged, and repeats inside the debounce
 * window are dropped unless the view is Checkable. An accepted tap publishes an ItemViewHolder
 * wrapping the row view to the room view model's itemViewHolder. Only holders of type 0, 1 or 3
 * publish anything.
 */
package app.invite.holder

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import app.roomitem.ItemViewHolder
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.markClicked
import com.maverick.base.kotlin_ext.trackClickLog

class InviteSearchClickListener(
    private val logClick: Boolean,
    private val view: View,
    private val debounceMillis: Long,
    private val logAfterClick: Boolean,
    private val holder: InviteSearchViewHolder
) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (logClick) {
            trackClickLog()
        }
        val now = SystemClock.uptimeMillis()
        // Ignore repeated clicks within the debounce window, except on checkable views
        if (ClickTimeTracker.timeSinceLastClick(view, now) > debounceMillis || view is Checkable) {
            view.markClicked(now)
            if (logAfterClick) {
                trackClickLog()
            }
            // For any other type, for example 2, an accepted tap is still logged and marked for
            // debouncing but posts nothing.
            if (holder.type == 0 || holder.type == 1 || holder.type == 3) {
                val action = holder.adapter.roomViewModel.itemViewHolder
                if (isMainThread) {
                    action.value = ItemViewHolder(holder.itemView)
                } else {
                    action.postValue(ItemViewHolder(holder.itemView))
                }
            }
        }
    }
}
