/*
 * Handles the confirm tap on the community culture screen. After haptic feedback and debouncing,
 * it ignores a tap made mid-signature. Otherwise it logs a confirmation analytics event and
 * launches the fragment's rule-action handling in the fragment's lifecycle scope.
 */
package com.maverick.main.rule

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.RelativeLayout
import androidx.lifecycle.lifecycleScope
import com.maverick.album.adapter.lastClickTime
import com.maverick.album.adapter.logViewClick
import com.maverick.base.kotlin_ext.hapticFeedback
import com.maverick.base.kotlin_ext.recordClickTime
import com.maverick.base.thirdparty.amplitude.AmplitudeTracker
import com.maverick.base.thirdparty.amplitude.RoomAmp
import com.maverick.base.util.LogUtil
import kotlinx.coroutines.launch

class RuleConfirmClickListener(
  val hapticEnabled: Boolean,
  val clickedView: View,
  val debounceMillis: Long,
  val hapticOnClick: Boolean,
  val owner: CommunityCultureFragment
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
        with(owner) {
          // SignatureTouchListener sets nextAllowed to true on tap down and move and to false on
          // tap up, so a confirm during a stroke only logs.
          if (nextAllowed) {
            LogUtil.info(TAG, "handleRuleAction()---   isSignaturing  return")
          } else {
            AmplitudeTracker.logEvent("CommunityGuildline_Confirmed")
            LogUtil.info(RoomAmp.TAG, "communityGuildlineConfirmedReport()---   ")

            // Launched in lifecycleScope, so the handling is cancelled if the fragment's lifecycle
            // is destroyed first.
            lifecycleScope.launch(block = CommunityCultureFragmentHandleRuleActionClosure(owner))
          }
        }
      }
    }
  }
}
