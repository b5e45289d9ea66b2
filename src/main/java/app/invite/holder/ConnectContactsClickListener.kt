package app.invite.holder

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import app.roomitem.ConnectContactsItem
import app.roomitem.InviteContactConnectClickedEvent
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.markClicked
import com.maverick.base.kotlin_ext.trackClickLog

/**
 * Click listener for the connect-contacts row. It logs every tap, debounces them, then posts a
 * fresh InviteContactConnectClickedEvent to the view model.
 */
class ConnectContactsClickListener(
    private val logClick: Boolean,
    private val view: View,
    private val debounceMillis: Long,
    private val logAfterClick: Boolean,
    private val holder: ConnectContactsViewHolder
) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (logClick) {
            trackClickLog()
        }
        // uptimeMillis does not jump when the wall clock changes, so the gap between taps stays
        // correct.
        val now = SystemClock.uptimeMillis()
        // Ignore repeated clicks within the debounce window, except on checkable views
        if (ClickTimeTracker.timeSinceLastClick(view, now) > debounceMillis || view is Checkable) {
            // The time is stored only when the click passes, so the window counts from the last
            // accepted tap.
            view.markClicked(now)
            if (logAfterClick) {
                trackClickLog()
            }
            val action = holder.adapter.roomViewModel.contentHolder
            if (isMainThread) {
                action.value = InviteContactConnectClickedEvent(ConnectContactsItem(), holder.itemView)
            } else {
                action.postValue(InviteContactConnectClickedEvent(ConnectContactsItem(), holder.itemView))
            }
        }
    }
}
