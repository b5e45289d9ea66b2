/*
 * Turns a tap on a contact row into an InviteContactUserClickedEvent carrying the bound
 * ContactUserInfo and the holder's itemView, and publishes it on the holder view model's
 * popupLiveData. A tap that fails the debounce check is only logged.
 */
package groupinvite

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.ClickFeedbackExt
import com.maverick.base.kotlin_ext.ViewExt
import app.roomitem.ContactUserInfo
import app.roomitem.InviteContactUserClickedEvent

internal class ContactClickListener(
    private val traceEnabled: Boolean,
    private val view: View,
    private val debounceMillis: Long,
    private val analyticsEnabled: Boolean,
    private val holder: InviteContactViewHolder,
    private val item: ContactUserInfo,
) : View.OnClickListener {

    override fun onClick(v: View) {
        ClickLogUtil.log(v, "it.toString()", "APP_CLICK_TAG")
        if (traceEnabled) ClickFeedbackExt.perform(0L, 0, 0, 7)
        // Uptime does not move when the wall clock is changed, so a clock change cannot open or
        // close the debounce window.
        val eventTime = SystemClock.uptimeMillis()
        // Ignore repeated clicks inside the debounce window; checkable views always pass.
        if (ClickTimeTracker.elapsedSince(view, eventTime) > debounceMillis || view is Checkable) {
            // Example: with debounceMillis 500, an elapsedSince result of 300 skips this block
            // unless the view is Checkable, while 600 runs it.
            ViewExt.recordClick(view, eventTime)
            if (analyticsEnabled) ClickFeedbackExt.perform(0L, 0, 0, 7)
            (view as FrameLayout).let {
                // The cast in the enclosing let throws ClassCastException before this event is
                // built if the listener sits on a view that is not a FrameLayout.
                val event = InviteContactUserClickedEvent(item, holder.itemView)
                val liveData = holder.viewModel.popupLiveData
                if (ViewExt.isMainThread()) {
                    liveData.value = event
                } else {
                    liveData.postValue(event)
                }
            }

        }
    }

}
