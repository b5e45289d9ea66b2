/*
 * Restores scaleView to full size over 100 ms. It then runs a ScaleEndAction carrying the click
 * view, the interval, the shared touch-position refs and the activity.
 */
package com.maverick.fsharethird.activity

import android.view.View
import com.maverick.base.kotlin_ext.ViewScaleAnimator
import kotlin.jvm.internal.Ref

class RoomPhotoShareActivityInitClickInlinedSingleScaleClickDefaultClosure(
    private val scaleView: View,
    private val clickView: View,
    private val time: Long,
    private val upY: Ref.FloatRef,
    private val downY: Ref.FloatRef,
    private val activity: RoomPhotoShareActivity
) : Function0<Unit> {
    override fun invoke() {
        // The end action is attached before start(), so click handling follows the scale-back
        // animation.
        ViewScaleAnimator.scaleAnimate(scaleView, 1f, 1f, 100L)
            .withEndAction(
                ScaleEndAction(
                    view = clickView, time = time, upY = upY, downY = downY,
                    scaleView = scaleView, activity = activity
                )
            ).start()
    }
}
