/*
 * Handles the submit tap on ReportGroupFragment. After logging, optional vibration and the
 * per-view throttle, it shows the fragment's loading dialog and launches
 * ReportGroupFragmentGetCustomViewClosure2x2x1 with rootView and the fragment in the fragment's
 * lifecycleScope.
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
import kotlinx.coroutines.launch

class ReportGroupSubmitListener(
    private val trackFirst: Boolean,
    private val view: View,
    private val throttleMillis: Long,
    private val trackAfter: Boolean,
    private val fragment: ReportGroupFragment,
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
            // The loading dialog is put up first, so it is on screen for the whole run of the
            // launched block.
            fragment.loadingDialog.show()
            // Because the launch is tied to the fragment's lifecycleScope, the block is cancelled
            // along with the fragment's lifecycle instead of outliving it.
            fragment.lifecycleScope.launch(
                block = ReportGroupFragmentGetCustomViewClosure2x2x1(rootView, fragment)
            )
        }
    }
}
