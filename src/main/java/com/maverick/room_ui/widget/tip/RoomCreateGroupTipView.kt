/*
 * Pops a group-creation bubble out from near its right edge, then shrinks it away five seconds
 * later or on an early dismiss(). Both animations run inside post, so the bubble's width is
 * measured before the pivot is set.
 */
package com.maverick.room_ui.widget.tip

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SizeUtils
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R
import com.maverick.room_ui.ext.RoomViewActionProvider

class RoomCreateGroupTipView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), RoomViewActionProvider {
    override val dependedView: View = this

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_room_create_group_tip, this, true)
    }

    private var isCreateGroupShowing = false
    fun show() {
        isCreateGroupShowing = true
        findViewById<LinearLayout>(R.id.viewCreateGroupTipParent).run {
            this.setVisible(true)
            post {
                // The pivot sits 40 dp in from the right edge; for example, a 300 px wide bubble
                // at 2x density gets pivotX 300 - 80 = 220.
                pivotX = (width.toFloat() - SizeUtils.dp2px(40f)).toFloat()
                pivotY = 0.0f
                animate().scaleX(1.0f)
                    .scaleY(1.0f).setDuration(200).translationX(0f)
                    .setInterpolator(DecelerateInterpolator())
                    .withEndAction {
                        // Schedules the automatic dismiss five seconds after the 200 ms grow
                        // animation finishes.
                        this.postDelayed(runnableDismissCreateGroupTip, 5000)
                    }.start()
            }
        }

    }

    fun dismiss() {
        // Drops a pending automatic dismiss so that the timer does not repeat a manual dismiss.
        removeCallbacks(runnableDismissCreateGroupTip)
        findViewById<LinearLayout>(R.id.viewCreateGroupTipParent).run {
            post {
                // Shrinks toward a point 70 dp from the right, not the 40 dp used when growing.
                pivotX = (width.toFloat() - SizeUtils.dp2px(70f)).toFloat()
                pivotY = 0.0f
                animate().scaleX(0.0f)
                    .scaleY(0.0f).setDuration(200)
                    .setInterpolator(DecelerateInterpolator())
                    .withEndAction {
                        isCreateGroupShowing = false
                        this.setVisible(false)
                    }.start()
            }

        }

    }

    private val runnableDismissCreateGroupTip = Runnable {
        dismiss()
    }
}
