/*
 * Debounces taps on an in-app user row and publishes an InviteInAppUserClickedEvent with the bound
 * LobbyUserInfo and the holder's itemView. Unlike ContactClickListener and
 * InviteTextClickListener, it casts nothing, so it can sit on a view of any type.
 */
package groupinvite

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.ClickFeedbackExt
import com.maverick.base.kotlin_ext.ViewExt
import app.roomitem.LobbyUserInfo
import app.roomitem.InviteInAppUserClickedEvent

/**
 * Click listener for an in-app user row; publishes a InviteInAppUserClickedEvent to the view model's page
 * LiveData.
 */
internal class ShareContactClickListener(
    private val traceEnabled: Boolean,
    private val view: View,
    private val debounceMillis: Long,
    private val analyticsEnabled: Boolean,
    private val holder: InAppUserInfoViewHolder,
    private val item: LobbyUserInfo,
) : View.OnClickListener {

    override fun onClick(v: View) {
        ClickLogUtil.log(v, "it.toString()", "APP_CLICK_TAG")
        if (traceEnabled) ClickFeedbackExt.perform(0L, 0, 0, 7)
        val eventTime = SystemClock.uptimeMillis()
        // Ignore repeated clicks inside the debounce window; checkable views always pass.
        if (ClickTimeTracker.elapsedSince(view, eventTime) > debounceMillis || view is Checkable) {
            // Only accepted taps are recorded; with debounceMillis 500, an elapsedSince result of
            // 300 drops the tap unless the view is Checkable.
            ViewExt.recordClick(view, eventTime)
            if (analyticsEnabled) ClickFeedbackExt.perform(0L, 0, 0, 7)
            val event = InviteInAppUserClickedEvent(item, holder.itemView)
            val liveData = holder.viewModel.pageLiveData
            // setValue may only be called on the main thread; postValue sets the event there
            // later, keeping only the last of several quick posts.
            if (ViewExt.isMainThread()) {
                liveData.value = event
            } else {
                liveData.postValue(event)
            }
        }
    }

}
