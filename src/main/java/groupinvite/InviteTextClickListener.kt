/*
 * Debounces taps on the header text and, for each tap that passes, wraps the bound connect item
 * and the header holder's itemView into an event for the view model. The constructor captures
 * every input, so the listener stays tied to the item it was built with.
 */
package groupinvite

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.ClickFeedbackExt
import com.maverick.base.kotlin_ext.ViewExt
import app.roomitem.InviteContactConnectClickedEvent
import app.roomitem.InviteInAppContactConnect

/**
 * Click listener for the invite header text; publishes a InviteContactConnectClickedEvent to the view model's toast
 * LiveData.
 */
internal class InviteTextClickListener(
    private val traceEnabled: Boolean,
    private val view: View,
    private val debounceMillis: Long,
    private val analyticsEnabled: Boolean,
    private val holder: InviteHeaderViewHolder,
    private val item: InviteInAppContactConnect,
) : View.OnClickListener {

    override fun onClick(v: View) {
        ClickLogUtil.log(v, "it.toString()", "APP_CLICK_TAG")
        if (traceEnabled) ClickFeedbackExt.perform(0L, 0, 0, 7)
        // Uptime does not move when the wall clock is changed, so a clock change cannot affect the
        // debounce test.
        val eventTime = SystemClock.uptimeMillis()
        // Ignore repeated clicks inside the debounce window; checkable views always pass.
        if (ClickTimeTracker.elapsedSince(view, eventTime) > debounceMillis || view is Checkable) {
            // recordClick runs only for taps that pass; a Checkable view skips the time test but
            // is still recorded here.
            ViewExt.recordClick(view, eventTime)
            if (analyticsEnabled) ClickFeedbackExt.perform(0L, 0, 0, 7)
            (view as TextView).let {
                // The cast in the enclosing let throws ClassCastException before this event is
                // built if the listener sits on a view that is not a TextView.
                val event = InviteContactConnectClickedEvent(item, holder.itemView)
                val liveData = holder.viewModel.toastLiveData
                // setValue delivers at once on the main thread; from any other thread postValue is
                // used, and only the last of several quick posts is delivered.
                if (ViewExt.isMainThread()) {
                    liveData.value = event
                } else {
                    liveData.postValue(event)
                }
            }
        }
    }

}
