/*
 * Handles the submit tap on ReportDescriptionDialogFragment. After the shared log, vibrate and
 * throttle checks, it shows the fragment's loading dialog, logs whether the report is a room
 * report, and starts ReportDescriptionDialogFragmentGetCustomViewClosure2x1x1 with the fragment
 * and rootView. The throttle keeps a quick double tap from starting that block twice.
 */
package com.maverick.common.utils.report.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setClickTime
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.util.LogUtil
import kotlinx.coroutines.launch

class ReportDescriptionSubmitListener(
    private val trackFirst: Boolean,
    private val view: View,
    private val throttleMillis: Long,
    private val trackAfter: Boolean,
    private val fragment: ReportDescriptionDialogFragment,
    private val rootView:View,
) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (trackFirst) {
            vibrate()
        }
        val clickTime = SystemClock.uptimeMillis()
        if (ClickTimeTracker.getClickInterval(view, clickTime) > throttleMillis
            || view is Checkable
        ) {
            view.setClickTime(clickTime)
            if (trackAfter) {
                vibrate()
            }
            view as TextView
            // The loading dialog is shown before the coroutine starts, so it is already visible
            // while the launched block runs.
            fragment.loadingDialog.show()
            LogUtil.debug("isFromActivity=>" + fragment.isRoomReport)
            // The block runs in the fragment's lifecycleScope, so it is cancelled if the
            // fragment's lifecycle is destroyed before the block finishes.
            fragment.lifecycleScope.launch(
                block = ReportDescriptionDialogFragmentGetCustomViewClosure2x1x1(fragment, rootView)
            )
        }
    }
}
