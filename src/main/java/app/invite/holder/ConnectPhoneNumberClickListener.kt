/*
 * Handles taps on the connect-phone-number row. Each tap is logged, and repeats inside the
 * debounce window are dropped unless the view is Checkable. An accepted tap publishes a new
 * ItemHolder to the room view model's itemHolder; the ItemHolder wraps the given PlaceholderItem
 * and the row view. The view model is reached through the holder's adapter.
 */
package app.invite.holder

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import app.roomitem.ItemHolder
import app.roomitem.PlaceholderItem
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.markClicked
import com.maverick.base.kotlin_ext.trackClickLog

class ConnectPhoneNumberClickListener(
    private val logClick: Boolean,
    private val view: View,
    private val debounceMillis: Long,
    private val logAfterClick: Boolean,
    private val holder: ConnectPhoneNumberViewHolder,
    private val item: PlaceholderItem
) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (logClick) {
            trackClickLog()
        }
        // With debounceMillis 500 and a last accepted tap at 1000, a tap at 1300 (a gap of 300) is
        // dropped unless the view is Checkable, and a tap at 1600 passes.
        val now = SystemClock.uptimeMillis()
        // Ignore repeated clicks within the debounce window, except on checkable views
        if (ClickTimeTracker.timeSinceLastClick(view, now) > debounceMillis || view is Checkable) {
            view.markClicked(now)
            if (logAfterClick) {
                trackClickLog()
            }
            val action = holder.adapter.roomViewModel.itemHolder
            // The value is assigned directly on the main thread and posted from any other thread.
            if (isMainThread) {
                action.value = ItemHolder(item, holder.itemView)
            } else {
                action.postValue(ItemHolder(item, holder.itemView))
            }
        }
    }
}
