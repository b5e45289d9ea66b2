/*
 * Builds the send group pic row of the room summary and sets its label. A press shrinks the row to
 * 0.9 scale with haptic feedback, and release grows it back over 100 ms. Only then is
 * SummaryClickListener.onSendGroupPicClick called, and only if the row was not clicked in the last
 * 500 ms and the finger moved less than the row's height. The press and release positions and
 * times live in four AtomicReference cells created in init. The touch listener writes these cells
 * and the local handleClick reads them.
 */
package com.maverick.room_ui.adapter

import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.maverick.agora.StringResolver
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.kotlin_ext.FloatMath
import com.maverick.base.kotlin_ext.ViewExtCalls
import com.maverick.base.kotlin_ext.ViewScaleAnimator
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.base.widget.listener.SimpleMultiTouchListener
import com.maverick.common.share.viewmodel.GroupPicShareViewModel
import com.maverick.lobby.R

import java.util.concurrent.atomic.AtomicReference

import app.roomitem.PlayerInfoSubB

class SummarySendGroupPicViewHolder(
    parent: ViewGroup,
    val summaryClickListener: SummaryClickListener,
    val groupPicShareViewModel: GroupPicShareViewModel,
    itemView: View = LayoutInflateUtil.inflate2(
        parent,
        R.layout.item_summary_send_group_pic,
        parent,
        false,
        "class SummarySendGroupPi\u2026     }\n        }\n\n    }\n}"
    )
) : BaseViewHolder(itemView) {

    init {

        // Every cell starts non-null and is only set to non-null values, so the !! reads below
        // cannot fail, even on a release with no recorded press.
        val downY = AtomicReference<Float?>(0F)
        val downTime = AtomicReference<Long?>(0L)
        val upY = AtomicReference<Float?>(0F)
        val upTime = AtomicReference<Long?>(0L)
        fun handleClick() {
            // Returns the view to full size over 100 ms; the click checks run in the end action,
            // after the animation.
            ViewScaleAnimator.scaleAnimate(itemView, 1f, 1f, 100L).withEndAction {
                val clickTime = SystemClock.uptimeMillis()
                if (ClickTimeTracker.elapsedSinceLastClick(itemView, clickTime) > 500L) {
                    ViewExtCalls.markClicked(itemView, clickTime)
                    val absUpY = upY.get()!!
                    // Vertical movement is compared with the row height. For example, a press at y
                    // 20 and a release at y 150 on a 120 px row differ by 130, so no click.
                    if (FloatMath.absDifference(downY.get()!!, absUpY) < itemView.height) {
                        summaryClickListener.onSendGroupPicClick()
                    }
                }

            }.start()
        }



        itemView.setOnTouchListener(
            ScaleTouchListener(
                downTime,
                downY,
                itemView,
                true,
                upY,
                upTime,
                itemView
            ) {
                handleClick()
            }
        )


    }

    /**
     * Touch listener that records press and release into the shared cells. It shrinks scaleView on
     * press and calls callback on release; here scaleView and callbackView are both itemView.
     */
    class ScaleTouchListener(
        val downTime: AtomicReference<Long?>,
        val downY: AtomicReference<Float?>,
        private val scaleView: View,
        private val doHapticFeedback: Boolean,
        val upY: AtomicReference<Float?>,
        val upTime: AtomicReference<Long?>,
        private val callbackView: View,
        private val callback: () -> Unit
    ) : SimpleMultiTouchListener(300L, 1) {

        final override fun onTouchDown(view: View, motionEvent: MotionEvent?) {
            super.onTouchDown(view, motionEvent)

            downTime.set(System.currentTimeMillis())
            // A null event stores 0 as the position.
            downY.set(motionEvent?.y ?: 0f)


            ViewScaleAnimator.scaleAnimate(scaleView, 0.9f, 0.9f, 100L).start()
            if (doHapticFeedback)
                vibrate()

        }

        final override fun onTouchUp(view: View, motionEvent: MotionEvent?) {
            super.onTouchUp(view, motionEvent)
            upY.set(motionEvent?.y ?: 0f)

            upTime.set(System.currentTimeMillis())
            // Both times are wall-clock milliseconds from System.currentTimeMillis, unlike the
            // uptime clock used for the 500 ms click gap.
            val time = upTime.get()!! - downTime.get()!!
            // Taps shorter than 100 ms are delivered after the rest of the 100 ms
            if (time < 100) {
                // Delaying short taps to 100 ms after the press gives the press-down scale time to
                // show before the click runs; for example, a 40 ms tap runs the callback 60 ms later.
                callbackView.postDelayed(
                    CallbackRunnable(callback) , 100 - time
                )
            } else {
                callback()
            }
        }

        /**
         * Wraps the callback as a Runnable so it can be posted to the view's message queue.
         */
        private class CallbackRunnable(val callback: () -> Unit) : Runnable {
            override fun run() {
                callback()
            }
        }
    }

    /**
     * Label text and colour follow groupPicShareViewModel.canShare(), which is checked once for
     * each.
     */
    fun bindData(data: PlayerInfoSubB) {

        val sendGroupPic: String
        val clRoomSelectGroup = groupPicShareViewModel
        when {
            // True picks the share_group_photo_leave_without_sharing string and false the
            // common_send_cap string, each looked up through StringResolver.
            clRoomSelectGroup.canShare() -> {
                sendGroupPic =
                    StringResolver.resolveString(
                        R.string.share_group_photo_leave_without_sharing,
                        "{\n                Contex\u2026ut_sharing)\n            }"
                    )
            }
            else -> {
                sendGroupPic =
                    StringResolver.resolveString(
                        R.string.common_send_cap,
                        "{\n                Contex\u2026n_send_cap)\n            }"
                    )

            }
        }
        itemView.findViewById<TextView>(R.id.textSendGroupPic).text = sendGroupPic
        val clRoomSelectGroup1 = groupPicShareViewModel
        // While nothing is chosen (canShare) the label shows in red, otherwise in the black colour
        // resource; both
        // branches set a colour so a recycled holder never keeps the old one.
        if (clRoomSelectGroup1.canShare()) {
            itemView.findViewById<TextView>(R.id.textSendGroupPic).setTextColor(Color.parseColor("#FF0000"))
        } else {
            itemView.findViewById<TextView>(R.id.textSendGroupPic).setTextColor(ContextCompat.getColor(itemView.context, R.color.colorBlack))
        }
    }


}
