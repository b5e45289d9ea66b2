/*
 * A throttled click listener that switches the app language to German and then runs the caller's
 * action. LanguageSwitcher gets only the language part of Locale.GERMANY. The action always
 * follows setLanguage, and dropped repeat clicks reach neither call.
 */
package com.maverick.setting.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.recordClickTime
import com.maverick.base.kotlin_ext.traceClick
import com.maverick.base.widget.ShapeLinearLayout
import language.LanguageSwitcher
import java.util.Locale

class GermanLanguageClickListener(
    val enableLog: Boolean,
    val view: View,
    val minIntervalMillis: Long,
    val logThrottled: Boolean,
    val action: () -> Unit
) : View.OnClickListener {

    override fun onClick(it: View?) {
        ClickLogUtil.logClick(it, "it.toString()", "APP_CLICK_TAG")
        if (enableLog) {
            traceClick()
        }
        // Uptime ignores wall-clock changes, so the repeat-click interval stays consistent.
        val uptimeMillis = SystemClock.uptimeMillis()
        // Ignore repeated clicks inside the interval; checkable views always pass
        if (ClickTimeTracker.elapsedSinceLastClick(view, uptimeMillis) > minIntervalMillis || view is Checkable) {
            view.recordClickTime(uptimeMillis)
            if (logThrottled) {
                traceClick()
            }
            val shapeLinearLayout = view as ShapeLinearLayout
            // Locale.GERMANY is de_DE; .language keeps only "de", so the country part is not
            // passed on.
            val lang = Locale.GERMANY.language
            LanguageSwitcher.setLanguage(lang)
            // This runs after setLanguage, only for accepted clicks.
            action()
        }
    }
}
