package com.maverick.login.widget

import android.view.View
import com.maverick.base.kotlin_ext.ViewScaleAnimator
import java.util.concurrent.atomic.AtomicReference

// Scales the view back to its normal size, then runs the click action once the animation ends.
class LoginShareGroupToFriendViewInitViewInlinedSingleScaleClickDefaultClosure7(val scaleView : View,
                                            val clickView : View, val time : Long,
                                            val upY : AtomicReference<Float?>, val downY : AtomicReference<Float?>,
                                            val loginView: LoginShareGroupToFriendView) : () -> Unit {
    /**
     * Shared AtomicReference holders for upY and downY are passed through, so the end-action runnable
     * reads touch positions as they stand when the animation finishes.
     */
    override fun invoke() {
        // Scales both axes to 1f over 100 ms, and the click runs only once that animation ends.
        ViewScaleAnimator.scaleAnimate(scaleView, 1f, 1f, 100L)
                .withEndAction(InviteDoneClickRunnable(clickView,time,upY,downY,scaleView,loginView)).start()

    }
}
