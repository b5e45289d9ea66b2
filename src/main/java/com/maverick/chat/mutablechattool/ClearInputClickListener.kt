/*
 * Throttles taps on a clear control the same way as the other click listeners. An accepted tap
 * empties the fragment's input field if it holds text, and dismisses the fragment if the field is
 * already empty.
 */
package com.maverick.chat.mutablechattool

import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import android.widget.EditText
import android.widget.FrameLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.trackClick
import com.maverick.base.kotlin_ext.updateClickTime
import com.maverick.lobby.R

class ClearInputClickListener(
  val logOnFirstClick: Boolean,
  val targetView: View,
  val minIntervalMillis: Long,
  val logOnThrottle: Boolean,
  val fragment:MutableChatToolFragment
) : View.OnClickListener {

  override fun onClick(view: View) {
    ClickLogUtil.logViewClick(view, "it.toString()", "APP_CLICK_TAG")
    if (logOnFirstClick) {
      trackClick()
    }
    val t = SystemClock.uptimeMillis()
    val elapsedFromLastClick: Long = ClickTimeTracker.elapsedSince(targetView, t)
    // Only taps arriving more than minIntervalMillis after the last recorded one pass, and
    // Checkable views bypass this check. Recording the time before acting drops a fast double tap.
    if (elapsedFromLastClick > minIntervalMillis || targetView is Checkable) {
      targetView.updateClickTime(t)
      if (logOnThrottle) {
        trackClick()
      }
      targetView as FrameLayout
      fragment.apply {
       // So on text, a first tap clears it and a later tap dismisses. A missing view or field
       // throws here.
       if (TextUtils.isEmpty(this.view?.findViewById<EditText>(R.id.etInput)!!.text.toString())){
         this.dismiss()
       }else{
         this.view?.findViewById<EditText>(R.id.etInput)!!.setText("")
       }
      }

    }
  }
}
