package com.maverick.common.utils.step

import android.app.Activity
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.maverick.base.event.DebugStepCloseSettingEvent
import com.maverick.base.thirdparty.RxBus

/**
 * Developer step tool opened from the debug entry: it shows the screen metrics and can close the
 * settings screen behind it (DebugStepCloseSettingEvent). Does nothing without an activity.
 */
class DebugSomeStepDialog(private val activity: Activity?) {

    fun showFullScreen() {
        val host = activity ?: return
        if (host.isFinishing || host.isDestroyed) return
        val metrics = ScreenMetrics.displayMetrics
        val dialog = AlertDialog.Builder(host)
            .setTitle("Debug")
            .setMessage("${metrics.widthPixels} x ${metrics.heightPixels} px, density ${metrics.density}")
            .setPositiveButton("Close settings") { d, _ ->
                RxBus.getInstance().post(DebugStepCloseSettingEvent())
                d.dismiss()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
        dialog.show()
        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }
}
