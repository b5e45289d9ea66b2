/*
 * Filters repeated clicks on the preview view and dismisses through the owner delegate when a
 * click is accepted. The tracking flags add trackClick calls before and after the filter.
 */
package app.preview.drag

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.trackClick
import com.maverick.base.widget.RoundImageView

class SingleClickListener(private val enableTrack: Boolean, private val view: View, private val intervalMillis: Long, private val trackOnAccept: Boolean, private val owner: DragImagePreviewDelegate) : View.OnClickListener {
    override fun onClick(it: View?) {
        // Every click is logged, including ones the interval check later rejects.
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (enableTrack) {
            trackClick()
        }
        val uptimeMillis = SystemClock.uptimeMillis()
        val lastTime = ClickTimeTracker.elapsedSinceLastClick(view, uptimeMillis)
        // Example: with a 500 ms interval, a second click 300 ms after an accepted one is ignored.
        // Checkable views skip this check.
        if (lastTime > intervalMillis || view is Checkable) {
            // The accepted time is stored before dismissing, so the next click is measured from
            // this one.
            setLastClickTime(view, uptimeMillis)
            if (trackOnAccept) {
                trackClick()
            }
            view as RoundImageView
            owner.onDismiss?.invoke()
        }
    }
}
