/*
 * A FrameLayout that inflates the cancel-auto-send layout and, when it is bound for an automatic
 * photo send, runs one 3-second countdown. Each 10 ms tick clamps the remaining time and posts it,
 * with this view, to the main thread. When the countdown finishes, onCancelCountDown is invoked
 * once and the timer is cleared. bindToView starts the timer only on the first call with true, and
 * only after the progress bar's queued post runs. Detaching from the window cancels any running
 * timer.
 */
package com.maverick.peek_ui.widget

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.maverick.base.util.LogUtil
import com.maverick.base.util.MainThreadHandler
import com.maverick.lobby.R
import kotlin.jvm.internal.Ref

class CancelAutoSendPeekView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr) {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)


    val TAG = "CancelAutoSendPeekView"
    var onCancelCountDown: (() -> Unit)? = null
    var cancelCountDownTimer: CountDownTimer? = null
    var isInit = false
    var isFromAutoPhotoSendTo = false
    var sendPeekAction = false

    /**
     * Invokes onCancelCountDown at most once per view, because sendPeekAction is set before the
     * callback and is never cleared.
     */
    internal fun countDownToSeekPeek() {
        if(sendPeekAction)
            return
        sendPeekAction = true
        onCancelCountDown?.invoke()
        LogUtil.info(TAG, "countDownToSeekPeek()---")
    }

    private fun startCancelCountDownTimer() {
        LogUtil.info(TAG, "startCancelCountDownTimer()---")
        // The null check stops repeated calls from starting a second timer, and
        // stopCancelCountDownTimer nulls the field so a new timer can be made later.
        if (cancelCountDownTimer == null) {
            cancelCountDownTimer =
                object : CountDownTimer(3000L, 10) {
                    override fun onFinish() {
                        countDownToSeekPeek()
                        stopCancelCountDownTimer()
                    }

                    override fun onTick(millisUntilFinished: Long) {

                        // Ticks are skipped when the layout has no progress bar.
                        findViewById<ProgressBar>(R.id.viewProgressBar) ?: return
                        val tick = Ref.IntRef()
                        tick.element = millisUntilFinished.toInt()

                        // The remaining time is clamped to 0..3000, and anything under 50 ms snaps
                        // to 0. For example, a tick at 37 ms posts 0, so the last update shows an
                        // empty countdown.
                        if (tick.element > 3000)
                            tick.element = 3000

                        if (tick.element < 50)
                            tick.element = 0

                        MainThreadHandler.instance().post(CountdownProgressRunnable(this@CancelAutoSendPeekView, tick))
                    }
                }
            cancelCountDownTimer?.start()
        }
    }


    private fun stopCancelCountDownTimer() {
        if (cancelCountDownTimer != null) {
            cancelCountDownTimer?.cancel()
            cancelCountDownTimer = null
            LogUtil.info(TAG, "stopCancelCountDownTimer()---")
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_cancel_auto_send_peek, this, true)
    }

    fun bindToView(isFromAutoPhotoSendTo: Boolean) {
        LogUtil.info(TAG, "bindToView()---  isInit = $isInit")
        this.isFromAutoPhotoSendTo = isFromAutoPhotoSendTo
        if (isFromAutoPhotoSendTo && !isInit) {
            isInit = true

            // Posting to the progress bar defers the timer start until the view's message queue
            // runs, so it begins after the current layout work.
            findViewById<ProgressBar>(R.id.viewProgressBar).post {
                startCancelCountDownTimer()
            }
        }
    }

    public override fun onDetachedFromWindow() {
        LogUtil.info(TAG, "onDetachedFromWindow()---")
        super.onDetachedFromWindow()
        // Cancelling here keeps onFinish from invoking onCancelCountDown after the view has left
        // the window.
        stopCancelCountDownTimer()
    }
}
