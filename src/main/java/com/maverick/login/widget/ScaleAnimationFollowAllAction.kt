/*
 * When invoked, it calls ViewScaleAnimator.scaleAnimate on scaleView with 1f, 1f and 100L and
 * attaches FollowAllTapRunnable as the end action, so the throttle and distance checks run only
 * after that animation finishes.
 */
package com.maverick.login.widget

import android.view.View
import com.maverick.base.kotlin_ext.ViewScaleAnimator
import java.util.concurrent.atomic.AtomicReference

class ScaleAnimationFollowAllAction constructor(
   private val scaleView: View,
   private val clickView: View,
   private val time: Long,
   private val upY: AtomicReference<Float?>,
   private val downY: AtomicReference<Float?>,
   private val userView: LoginShareWithSmsLobbyUserView
): ()->Unit {
   override operator fun invoke() {
      startScaleAnimation()
   }

   fun startScaleAnimation(){
      ViewScaleAnimator.scaleAnimate(scaleView, 1f, 1f, 100L)
         .withEndAction(FollowAllTapRunnable(clickView, time, upY, downY, scaleView, userView)).start()
   }
}
