/*
 * A click handler for the sheet's cancel button. It logs every click, then ignores clicks that
 * come too soon after the last accepted one on targetView. An accepted click records its time and
 * closes the GroupTypeSwitchDialogFragment without touching its chosen group type. logClick logs
 * before the debounce check, and logAfterClick logs only accepted clicks.
 */
package click

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.logClickEvent
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.group.fragment.GroupTypeSwitchDialogFragment

/**
 * Dismisses the sheet without switching.
 */
class CancelClickListener(
    private val logClick: Boolean,
    private val targetView: View,
    private val intervalMillis: Long,
    private val logAfterClick: Boolean,
    private val fragment: GroupTypeSwitchDialogFragment
) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (logClick) {
            logClickEvent()
        }
        // uptimeMillis counts from boot and doesn't follow the wall clock, so changing the device
        // time doesn't affect the debounce.
        val clickTime = SystemClock.uptimeMillis()
        // Repeated clicks within intervalMillis are ignored, except on checkable views
        if (ClickTimeTracker.getClickInterval(targetView, clickTime) > intervalMillis || targetView is Checkable) {
            // The accepted click's time is stored on targetView before the sheet closes.
            targetView.setLastClickTime(clickTime)
            if (logAfterClick) {
                logClickEvent()
            }
            fragment.dismiss()
        }
    }
}
