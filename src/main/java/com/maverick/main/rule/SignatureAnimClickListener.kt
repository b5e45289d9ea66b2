/*
 * Responds to a tap on the community culture screen by recoloring the tvSignHere text and shaking
 * the signature container sideways. It first applies the same haptic and debounce handling as the
 * other rule listeners.
 */
package com.maverick.main.rule

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Color
import android.os.SystemClock
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.Checkable
import android.widget.RelativeLayout
import android.widget.TextView
import com.maverick.album.adapter.lastClickTime
import com.maverick.album.adapter.logViewClick
import com.maverick.base.cache.CacheErrorLogger
import com.maverick.base.kotlin_ext.hapticFeedback
import com.maverick.base.kotlin_ext.recordClickTime
import com.maverick.lobby.R

class SignatureAnimClickListener(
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
          // The color change is applied directly and persists; only the shake is animated.
          owner.view?.findViewById<TextView>(R.id.tvSignHere)!!.setTextColor(Color.parseColor("#62FD75"))
          // Any failure while building or starting the animator is logged instead of propagating
          // out of the click.
          runCatching {
            // The translationX keyframes 0, -16, 0, 16, 0 move the container left, back, right and
            // back, in pixels. With duration 200 and repeatCount 1, the shake plays twice, about
            // 400 ms in total.
            ObjectAnimator.ofFloat(
              this@with.view?.findViewById<View>(R.id.viewSignatureContainer), "translationX",
              0f, -16f, 0f, 16f, 0f
            ).also {
              it.duration = 200
              it.repeatCount = 1
              it.interpolator = LinearInterpolator()
              it.repeatMode = ValueAnimator.RESTART
            }.start()
          }.onFailure {
            CacheErrorLogger.logError(it, "viewSignatureContainerAnim()---  ", TAG)
          }
        }
      }
    }
  }
}
