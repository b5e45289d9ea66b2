/*
 * A throttled click listener that switches the app language to English and then runs the caller's
 * action. The language code is taken from Locale.ENGLISH and passed to LanguageSwitcher. The
 * action always runs after setLanguage, and only for clicks that pass the interval check.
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

class EnglishLanguageClickListener(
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
            // Locale.ENGLISH.language gives the ISO 639 code "en", with no country part.
            val lang = Locale.ENGLISH.language
            LanguageSwitcher.setLanguage(lang)
            // The caller's callback runs only after the language has been passed to
            // LanguageSwitcher.
            action()
        }
    }
}
