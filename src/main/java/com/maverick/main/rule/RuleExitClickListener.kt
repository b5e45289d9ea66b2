/*
 * Handles the exit tap on the rules screen. After haptic feedback and debouncing, it leaves in one
 * of two ways, chosen by the fragment's comeFrom value.
 */
package com.maverick.main.rule

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.RelativeLayout
import com.maverick.album.adapter.lastClickTime
import com.maverick.album.adapter.logViewClick
import com.maverick.base.kotlin_ext.hapticFeedback
import com.maverick.base.kotlin_ext.recordClickTime
import com.maverick.base.modules.MainModule

class RuleExitClickListener(
  val hapticEnabled: Boolean,
  val clickedView: View,
  val debounceMillis: Long,
  val hapticOnClick: Boolean,
  val fragment: RulesFragment
) : View.OnClickListener {

  override fun onClick(it: View) {
    logViewClick(it, "it.toString()", "APP_CLICK_TAG")

    if (hapticEnabled) {
      hapticFeedback()
    }
    val now = SystemClock.uptimeMillis()
    // Debounce repeated clicks; checkable views always pass
    if (clickedView.lastClickTime(now) > debounceMillis || clickedView is Checkable) {
      clickedView.recordClickTime(now)
      if (hapticOnClick) {
        hapticFeedback()
      }
      (clickedView as RelativeLayout).let {
        // When comeFrom == 1, the main screen is launched on its default home tab and then this
        // activity is finished. Any other value just navigates up within the fragment's
        // navigation.
        when (fragment.comeFrom) {
          1 -> {
            // If the fragment has no activity, both the launch and the finish are skipped.
            fragment.activity?.let { MainModule.service.launchMainWithDefaultHomeTab(it) }
            fragment.activity?.finish()
          }
          else -> {
            fragment.navigateUp()
          }
        }
      }
    }
  }

}
