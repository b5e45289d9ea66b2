/*
 * On a debounced tap, starts the reset of the group profile photo as a closure on the IO
 * dispatcher. It then tracks an analytics event and writes an info log line.
 */
package com.maverick.custombg.activity

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.ContextExtCalls
import com.maverick.base.kotlin_ext.ViewExtCalls
import com.maverick.base.thirdparty.amplitude.AmplitudeTracker
import com.maverick.base.thirdparty.amplitude.GroupAmp
import com.maverick.base.util.LogUtil
import community.banner.HomeNavigator
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class ResetGroupPhotoClickListener(val enableLog: Boolean,
                                   val view: View,
                                   val debounceInterval: Long,
                                   val enableTrace: Boolean,
                                   val activity: SelectGroupHeadActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (enableLog) {
            ContextExtCalls.logClick(0L, 0, 0, 7)
        }
        val currentTime = SystemClock.uptimeMillis()
        val lastTime = ClickTimeTracker.lastClickTime(view, currentTime)
        // Debounce: go on once the interval has passed; checkable views always go on
        if ((lastTime > debounceInterval) || view is Checkable) {
            ViewExtCalls.recordClick(view, currentTime)
            if (enableTrace) {
                ContextExtCalls.logClick(0L, 0, 0, 7)
            }
            // The cast throws ClassCastException if the bound view is not a TextView, before the
            // reset is launched.
            view as TextView

            activity.run {
                // The reset runs in the scope of the activity that HomeNavigator returns, not
                // SelectGroupHeadActivity's own scope, and it runs on the Dispatchers.IO context.
                HomeNavigator.activity.lifecycleScope.launch(
                    Dispatchers.IO,
                    block = SelectGroupHeadActivityOnResetToDefaultClickClosure(this)
                )
                // The event is tracked as soon as launch returns, without waiting for the reset
                // closure to finish or succeed.
                AmplitudeTracker.trackEvent("reset_group_profile_photo")
                LogUtil.info(GroupAmp.TAG, "resetGroupProfilePhotoReport()---  ")
            }
        }
    }

}
