package com.maverick.login.widget

import android.view.MotionEvent
import android.view.View
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.widget.listener.SimpleMultiTouchListener
import com.maverick.fsharethird.activity.ViewScaleAnimator
import java.util.concurrent.atomic.AtomicReference

class ScaleTouchListener(
  private val downTime: AtomicReference<Long?>,
  private val downY: AtomicReference<Float?>,
  private val scaleView: View,
  private val hapticOnDown: Boolean,
  private val upY: AtomicReference<Float?>,
  private val upTime: AtomicReference<Long?>,
  private val postView: View,
  private val onClick: () -> Unit
) : SimpleMultiTouchListener(300L, 1) {
  override fun onTouchDown(view: View?, event: MotionEvent?) {
    super.onTouchDown(view, event)
    downTime.set(System.currentTimeMillis())
    downY.set(event?.y ?: 0f)
    // Shrinks to 90% over 100 ms while pressed.
    ViewScaleAnimator.animateScale(scaleView, 0.9f, 0.9f, 100)
    if (hapticOnDown) {
      vibrate()
    }
  }

  override fun onTouchUp(view: View?, event: MotionEvent?) {
    super.onTouchUp(view, event)
    upY.set(event?.y ?: 0f)
    upTime.set(System.currentTimeMillis())
    // Missing timestamps fall back to 0, which gives a meaningless elapsed value.
    val elapsed = (upTime.get() ?: 0L) - (downTime.get() ?: 0L)
    // A tap shorter than 100 ms is delayed by the rest of the 100 ms, so the press lasts about
    // 100 ms before the click runs. For example, 40 ms down means a 60 ms delay.
    if (elapsed < 100) {
      postView.postDelayed(ScaleTouchInvokeRunnable(onClick), 100 - elapsed)
    } else {
      onClick.invoke()
    }
  }
}
