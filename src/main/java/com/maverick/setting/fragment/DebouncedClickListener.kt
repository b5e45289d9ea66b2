/*
 * Handles a click by logging it and then calling navigateUp on the given settings fragment, but
 * only when the view's tracked click time is far enough in the past or the view is Checkable.
 * Accepted clicks store the current uptime as the view's last click time.
 */
package com.maverick.setting.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performClickFeedback
import com.maverick.base.kotlin_ext.setLastClickTime

class DebouncedClickListener(
    private val enableDebounce: Boolean,
    private val view: View,
    private val debounceMillis: Long,
    private val reportClick: Boolean,
    private val fragment: OtherSettingFragment
) : View.OnClickListener {
    override fun onClick(it: View?) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")

        // When enableDebounce is set, feedback runs on every click, before the time check, even if
        // the click is then rejected.
        if (enableDebounce) performClickFeedback()
        val now = SystemClock.uptimeMillis()
        // With debounceMillis 500, a click 300 ms after the last accepted one is dropped and one
        // 600 ms after it goes through; a Checkable view is never dropped.
        if (ClickTimeTracker.getTimeSinceLastClick(view, now) > debounceMillis || view is Checkable) {
            view.setLastClickTime(now)
            if (reportClick) performClickFeedback()
            fragment.navigateUp()
        }
    }
}
