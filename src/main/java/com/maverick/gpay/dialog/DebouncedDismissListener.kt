/*
 * Dismisses a PremiumDetailHintDialog on click, logging every click and, per the two flags,
 * reporting it before and after a debounce check. A click counts only when ClickTimeTracker's
 * value for the current uptime exceeds debounceMillis or the view is Checkable.
 */
package com.maverick.gpay.dialog

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.saveClickTime
import com.maverick.base.kotlin_ext.trackClickEvent

class DebouncedDismissListener(
    val trackClick: Boolean,
    val view: View,
    val debounceMillis: Long,
    val trackAccepted: Boolean,
    val dialog: PremiumDetailHintDialog
) : View.OnClickListener {

    override fun onClick(it: View?) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (trackClick) {
            trackClickEvent()
        }

        val clickTime = SystemClock.uptimeMillis()

        //间隔内不让多次点击，防抖动（Checkable 不受限制）
        if (ClickTimeTracker.getLastClickTime(
                view,
                clickTime
            ) > debounceMillis || view is Checkable
        ) {
            // Storing the accepted time on the view is what the next click is measured against.
            view.saveClickTime(clickTime)
            if (trackAccepted) {
                trackClickEvent()
            }

            dialog.dismiss()
        }
    }
}
