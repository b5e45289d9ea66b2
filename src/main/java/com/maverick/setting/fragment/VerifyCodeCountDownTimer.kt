/*
 * Drives a 30-second countdown on the delete-account verification buttons, ticking every 1000 ms.
 * Each tick and the finish choose the call button or the text button by the fragment's
 * currentStep. Both do nothing if the fragment's view or the call button view is gone. On finish,
 * the button gets the finished flag as true, and the fragment is asked to cancel its phone-call
 * timer.
 */
package com.maverick.setting.fragment

import android.os.CountDownTimer
import android.view.View
import com.maverick.lobby.R

class VerifyCodeCountDownTimer(val fragment: DeleteAccountFragment) : CountDownTimer(30000, 1000) {

  override fun onTick(millisUntilFinished: Long) {
    // Checking only viewShowCallWithCode also guards step 3, even though step 3 updates the
    // text-button views.
    if (fragment.view?.findViewById<View>(R.id.viewShowCallWithCode) == null) {
      return
    }
    // Steps other than 2 and 3 leave both buttons untouched.
    when (fragment.currentStep) {
      2 -> {
        // millisUntilFinished counts down from about 30000 in roughly 1000 ms steps, and the
        // finished flag stays false while ticking.
        fragment.loginWidgetViewModel.updateCallVerificationButton(
          fragment.requireView()
            .findViewById(R.id.viewShowCallWithCode),
          fragment.requireView()
            .findViewById(R.id.tvCallWithCode),
          millisUntilFinished, false)
      }
      3 -> {
        fragment.loginWidgetViewModel.updateTextVerificationButton(
          fragment.requireView()
            .findViewById(R.id.viewShowTextWithCode),
          fragment.requireView()
            .findViewById(R.id.tvTextWithCode),
          millisUntilFinished, false)
      }
    }
  }

  override fun onFinish() {
    if (fragment.view?.findViewById<View>(R.id.viewShowCallWithCode) == null) {
      return
    }
    // The same step choice as onTick, but with -9999 in place of a remaining time and the finished
    // flag set to true.
    when (fragment.currentStep) {
      2 -> {
        fragment.loginWidgetViewModel.updateCallVerificationButton(
          fragment.requireView()
            .findViewById(R.id.viewShowCallWithCode),
          fragment.requireView()
            .findViewById(R.id.tvCallWithCode),
          -9999, true)
      }
      3 -> {
        fragment.loginWidgetViewModel.updateTextVerificationButton(
          fragment.requireView()
            .findViewById(R.id.viewShowTextWithCode),
          fragment.requireView()
            .findViewById(R.id.tvTextWithCode),
          -9999, true)
      }
    }

    // Runs after the button update regardless of currentStep, but it is skipped when the early
    // return above is taken.
    fragment.cancelPhoneCallTimer()
  }
}
