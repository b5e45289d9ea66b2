/*
 * Handles a tap on a search item by dropping it if pressedView was clicked too recently. Otherwise
 * it records the time, optionally reports the click and hands the row's user to the view model's
 * memberLiveData.
 */
package app.chat.holder

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.recordClickTime
import com.maverick.base.kotlin_ext.reportClick
import com.maverick.base.proto.LobbyProto

class DebouncedClickListener(
    val debugMode: Boolean,
    val pressedView: View,
    val debounceMillis: Long,
    val logClickEvent: Boolean,
    val user: LobbyProto.UserPB?,
    val viewHolder: SearchItemViewHolder
) : View.OnClickListener {
    override fun onClick(view: View) {
        ClickLogUtil.logViewClick(view, view.toString(), "APP_CLICK_TAG")
        // This runs before the debounce, so debug mode also reports dropped taps, and with
        // logClickEvent set as well an accepted tap is reported twice.
        if (debugMode) reportClick()
        val now = SystemClock.uptimeMillis()
        // Checkable views skip this check, so every toggle goes through.
        if (ClickTimeTracker.lastClickTime(pressedView, now) <= debounceMillis && pressedView !is Checkable) return
        pressedView.recordClickTime(now)
        if (logClickEvent) {
            reportClick()
        }
        user?.also {
            val memberLiveData = viewHolder.viewModel.memberLiveData
            if (isMainThread()) {
                memberLiveData.setValue(it)
            } else {
                memberLiveData.postValue(it)
            }
        }
    }
}
