/*
 * Click listener that logs the click on the clicked view and can vibrate first. It then debounces
 * against target: a click counts when more than debounceMillis has passed since target's last
 * accepted click, or whenever target is Checkable.
 */
package com.maverick.login.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.vibrate

class DebounceClickListener(
  private val hapticBeforeCheck: Boolean,
  private val target: View,
  private val debounceMillis: Long,
  private val hapticAfterCheck: Boolean
) : View.OnClickListener {

  override fun onClick(it: View) {
    //点击日志
    ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
    if (hapticBeforeCheck) {
      vibrate()
    }
    val nowClickTime = SystemClock.uptimeMillis()
    // Checkable targets skip the interval test, so every toggle is recorded, and only accepted
    // clicks get the after-check vibration.
    if (ClickTimeTracker.getClickInterval(target, nowClickTime) > debounceMillis || target is Checkable) {
      target.setLastClickTime(nowClickTime)
      if (hapticAfterCheck) {
        vibrate()
      }
    }
  }
}
