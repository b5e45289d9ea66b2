/*
 * Switches the app language to French on a tap and then runs languageAction, which the caller
 * supplies. This happens only after the tap passes the shared log, trace and throttle gate.
 */
package com.maverick.setting.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.recordClick
import com.maverick.base.kotlin_ext.trace
import com.maverick.base.widget.ShapeLinearLayout
import language.LanguageSwitcher
import java.util.Locale

class FrenchLanguageClickListener(
    private val traceBefore: Boolean,
    private val clickedView: View,
    private val throttleMillis: Long,
    private val traceAfter: Boolean,
    private val languageAction: () -> Unit
) : View.OnClickListener {
    override fun onClick(view: View) {
        ClickLogUtil.logViewClick(view, "it.toString()", "APP_CLICK_TAG")
        if (traceBefore) trace()
        val exactTime = SystemClock.uptimeMillis()
        val elapsed = ClickTimeTracker.elapsedSinceLastClick(clickedView, exactTime)
        // Example: with throttleMillis 1000, an elapsed value of 1200 lets the tap through, and
        // 800 drops it unless clickedView is Checkable.
        if (elapsed > throttleMillis || clickedView is Checkable) {
            clickedView.recordClick(exactTime)
            if (traceAfter) trace()
            // clickedView must be a ShapeLinearLayout; otherwise this throws and the language is
            // not switched.
            val shapeLinearLayout : ShapeLinearLayout  = clickedView as ShapeLinearLayout
            // Locale.FRENCH.language is "fr"; languageAction runs only after switchLanguage
            // returns.
            LanguageSwitcher.switchLanguage(Locale.FRENCH.language)
            languageAction()
        }
    }
}
