/*
 * Asks for confirmation before a handle change on ModifyHandleActivity. After the usual debounce,
 * it builds a CommonHintDialog with a cancel button and a change button. It hands the positive
 * click to ModifyHandleActivitySetListenerClosure2x1x1, so the click itself changes nothing.
 */
package com.maverick.profile.activity.lobby

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.getColorCompat
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.trackClick
import com.maverick.base.widget.dialog.CommonHintDialog
import com.maverick.lobby.R

class ModifyHandleChangeClickListener (
    val trackClickBefore: Boolean,
    val view : View,
    val minIntervalMillis : Long ,
    val trackClickAfter: Boolean,
    val activity : ModifyHandleActivity ) : View.OnClickListener {

    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (trackClickBefore) trackClick()
        val now = SystemClock.uptimeMillis()
        // With minIntervalMillis at 500, a second tap 300 ms after an accepted one is dropped, so
        // only one dialog opens per press.
        if (ClickTimeTracker.elapsedSinceLastClick(view, now) > minIntervalMillis || view is Checkable) {
            view.setLastClickTime(now)

            if (trackClickAfter) trackClick()

            CommonHintDialog(activity).apply {
                var tip = activity.getString(R.string.setting_change_handle_prompt)
                // Cancel is drawn white and change in the primary color. No listener is set for
                // the negative button here.
                showDialog(
                    tip,
                    activity.getString(R.string.common_cancel),
                    activity.getString(R.string.common_change),
                    negativeColor = activity.getColorCompat(android.R.color.white),
                    positiveColor = activity.getColorCompat(R.color.colorPrimary)
                ).setOnPositiveClick(ModifyHandleActivitySetListenerClosure2x1x1(activity))
            }
        }
    }
}
