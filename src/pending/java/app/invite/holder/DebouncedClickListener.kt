/*
 * Debounces clicks on the party popup view: each click is logged, dropped if it comes too soon
 * after the last accepted one, and otherwise stamped and turned into a true value on the adapter's
 * roomViewModel.clickEvent.
 */
package app.invite.holder

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.trackEvent
import com.maverick.common.widget.CatchUpCallIntroItemView

internal class DebouncedClickListener(
    private val debugLogEnabled: Boolean,
    private val view: View,
    private val intervalMillis: Long,
    private val trackEnabled: Boolean,
    private val viewHolder: InviteInAppTopViewPopupPartyHolder,
) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (debugLogEnabled) {
            trackEvent()
        }
        val currentClickTime = SystemClock.uptimeMillis()
        // Timing uses the stored view, not the v argument.
        val elapsedTime: Long = ClickTimeTracker.getElapsedTime(view, currentClickTime)
        // With intervalMillis 500, an elapsed time of 400 is dropped and 600 passes; Checkable
        // views skip the debounce.
        if (elapsedTime <= intervalMillis && view !is Checkable) {
            return
        }
        // Stamped only after passing, so dropped clicks do not extend the window.
        setLastClickTime(view, currentClickTime)
        if (trackEnabled) {
            trackEvent()
        }
        var catchUpView:CatchUpCallIntroItemView=view as CatchUpCallIntroItemView
        val clickEvent = viewHolder.adapter.roomViewModel.clickEvent
        // setValue is only allowed on the main thread; post from elsewhere
        if (isMainThread()) {
            clickEvent.value = true
        } else {
            clickEvent.postValue(true)
        }
    }

}
