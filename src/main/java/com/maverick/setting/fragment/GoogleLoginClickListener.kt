/*
 * Debounced click handler that starts Google sign-in for account deletion. After the same logging
 * and interval check as the sibling listeners, it turns on the fragment's loading state. It then
 * reuses an already signed-in account if the fragment holds one, and otherwise launches the
 * client's sign-in intent from the host activity.
 */
package com.maverick.setting.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.logClick
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.util.LogUtil

class GoogleLoginClickListener(
  val logBefore: Boolean,
  val clickedView: View,
  val minClickInterval: Long,
  val logAfter: Boolean,
  val fragment: DeleteAccountFragment) : View.OnClickListener {

  override fun onClick(v: View?) {
    ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
    if (logBefore) {
      logClick()
    }
    val elapsedTime = SystemClock.uptimeMillis()
    // Ignore repeated clicks within minClickInterval; checkable views always pass
    if (ClickTimeTracker.recordClick(clickedView = clickedView,
        elapsedTime = elapsedTime) > minClickInterval || clickedView is Checkable) {
      clickedView.setLastClickTime(time = elapsedTime)
      if (logAfter) {
        logClick()
      }

      // Loading is switched on before either branch runs.
      fragment.setSnapChatLoading(true)
      // A cached account skips the sign-in screen and goes straight to handleGoogleSignIn.
      fragment.googleSignInAccount?.let {
        fragment.handleGoogleSignIn(it)
      } ?: run {
        LogUtil.info(fragment.tagName, "googleLogin()---   lastGoogleSignedInAccount=null")
        // If the client is null, no sign-in screen is launched.
        fragment.googleSignInClient?.let {
          val signInIntent = it.signInIntent

          // The intent is started from the activity, so the result is delivered to the activity's
          // onActivityResult, not the fragment's.
          fragment.activity?.run {
            // Request code under which the Google sign-in result comes back
            startActivityForResult(signInIntent, 9001)
          }
        }
      }
    }
  }
}
