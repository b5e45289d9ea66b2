/*
 * A throttled click listener that asks the delete-account fragment to delete the account. Each
 * click is logged and optionally traced. The call to deleteAccount happens only when the interval
 * check passes, and only after recordClickTime has stored this click's time.
 */
package com.maverick.setting.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.recordClickTime
import com.maverick.base.kotlin_ext.traceClick

class DeleteActionClickListener(
    val enableLog: Boolean,
    val view: View,
    val minIntervalMillis: Long,
    val logThrottled: Boolean,
    val fragment: DeleteAccountFragment

) : View.OnClickListener {

    override fun onClick(it: View?) {
        ClickLogUtil.logClick(it, "it.toString()", "APP_CLICK_TAG")
        if (enableLog) {
            traceClick()
        }
        // Example with minIntervalMillis 500: a click reported at 400 ms since the last one is
        // dropped, and one at 600 ms runs deleteAccount. A click at exactly 500 ms is also
        // dropped, because the test is strictly greater than.
        val uptimeMillis = SystemClock.uptimeMillis()
        // Ignore repeated clicks inside the interval; checkable views always pass
        if (ClickTimeTracker.elapsedSinceLastClick(view, uptimeMillis) > minIntervalMillis || view is Checkable) {
            view.recordClickTime(uptimeMillis)
            // This trace covers accepted clicks only, while the one above covers every click.
            if (logThrottled) {
                traceClick()
            }
            val frameLayout = view as FrameLayout
            fragment.deleteAccount()
        }
    }
}
