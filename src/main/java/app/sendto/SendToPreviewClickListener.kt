/*
 * Opens a snapshot preview when a preview image is tapped. After logging and the same interval
 * check as the other send-to listeners, it wraps data.url with the SEND_TO_PREVIEW source ordinal
 * in PeekPreviewData and passes it, with the holder's previewImage view, to the SnapUIModule
 * service.
 */
package app.sendto

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.entity.PeekPreviewData
import com.maverick.base.entity.PeekPreviewSource
import com.maverick.base.entity.sentto.SendToPreviewData
import com.maverick.base.kotlin_ext.setViewTime
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.modules.SnapUIModule
import com.maverick.base.widget.RoundImageView
import com.maverick.lobby.R

class SendToPreviewClickListener(
    private val isDebug: Boolean,
    private val view: View,
    private val minClickInterval: Long,
    private val trackTap: Boolean,
    private val holder: SendToPreviewViewHolder,
    private val data: SendToPreviewData
) : View.OnClickListener {

    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")

        if (isDebug) vibrate()

        val currentClickMillis = SystemClock.uptimeMillis()
        // Checkable views skip the interval test; other views pass only when the reported interval
        // exceeds minClickInterval.
        if (ClickTimeTracker.getClickInterval(view, currentClickMillis) > minClickInterval ||
            view is Checkable
        ) {
            view.setViewTime(currentClickMillis)
            if (trackTap) vibrate()

            // The listener expects to sit on a RoundImageView; any other view type makes this cast
            // throw before the preview opens.
            view as RoundImageView
            // With no activity, as when the fragment is not attached, nothing launches, though the
            // tap time has already been recorded.
            holder.fragment.activity?.let { activity ->
                SnapUIModule.getService().launchSnapShotPreviewActivity(
                    activity,
                    PeekPreviewData(PeekPreviewSource.SEND_TO_PREVIEW.ordinal, data.url),
                    holder.containerView.findViewById<View>(R.id.previewImage)
                )
            }
        }
    }

}
