/*
 * Turns press, drag and release on this layout into push-to-talk voice recording. All gesture
 * state lives on a shared AudioRecordDelegate, which must be set before any touch arrives. The
 * first dispatched touch requests record permissions. A press stores the start position and time.
 * A move at least 200 ms later starts recording and reports whether the finger has slid far enough
 * up to cancel. A release or cancel stops the recording, or reports a click if recording never
 * began.
 */
package com.maverick.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout
import com.maverick.base.component.BaseActivity
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import com.maverick.base.util.permission.PermissionPresenter
import com.maverick.base.util.permission.PermissionRequest
import com.maverick.chat.delegate.AudioRecordDelegate
import com.maverick.chat.delegate.RecordPermissionCallback
import com.maverick.lobby.R
import toast.ToastUtils
import app.chat.RecordTouchEvent

class SoundLinearLayout : LinearLayout {
    companion object {
        private val TAG = SoundLinearLayout::class.java.canonicalName
    }

    @JvmField
    var mAudioRecordDelegate: AudioRecordDelegate? = null

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)


    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val delegate = mAudioRecordDelegate!!
        // Request the record permissions once, on the first touch
        if (delegate.permissionRequest == null) {
            // The delegate's context is cast to BaseActivity, so the cast throws if the view is
            // hosted in any other context.
            val request = PermissionRequest(delegate.context as BaseActivity)
            request.request(*PermissionPresenter.RECORD_PERMISSIONS)
                .subscribe(RecordPermissionCallback(delegate))
            // A non-null request on the delegate marks the permissions as already asked for, so
            // later touches skip this block.
            delegate.permissionRequest = request
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A null token makes removeCallbacksAndMessages drop every pending callback and message on
        // the delegate's handler, so none runs after the view leaves the window.
        mAudioRecordDelegate?.handler?.removeCallbacksAndMessages(null)
    }

    fun setAudioRecordDelegate(mAudioRecordDelegate: AudioRecordDelegate?) {
        this.mAudioRecordDelegate = mAudioRecordDelegate
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false when disabled leaves the press unconsumed, so the rest of that gesture
        // is not delivered to this view.
        if (!mAudioRecordDelegate!!.enabled) {
            return false
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                LogUtil.debugWithTag(TAG, "onTouchEvent: MotionEvent.ACTION_DOWN ")
                if (mAudioRecordDelegate!!.canRecord()) {
                    mAudioRecordDelegate!!.cancelled = false
                    RxBus.getInstance().post(RecordTouchEvent())
                    mAudioRecordDelegate!!.startY = event.rawY
                    mAudioRecordDelegate!!.touchDownTime = System.currentTimeMillis()

                } else {
                    // Toasts are throttled: a new one appears only when more than TOAST_INTERVAL
                    // ms have passed since the last shown toast.
                    if (System.currentTimeMillis() - mAudioRecordDelegate!!.lastToastTime > AudioRecordDelegate.TOAST_INTERVAL) {
                        ToastUtils.show(
                            mAudioRecordDelegate!!.context,
                            mAudioRecordDelegate!!.context.getString(R.string.chat_mic_not_available)
                        )
                        mAudioRecordDelegate!!.lastToastTime = System.currentTimeMillis()
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                LogUtil.debugWithTag(TAG, "onTouchEvent: MotionEvent.ACTION_UP ")
                if (!mAudioRecordDelegate!!.cancelled && mAudioRecordDelegate!!.canRecord()) {
                    // Clearing touchDownTime ends the press, so its value no longer applies to
                    // later moves.
                    mAudioRecordDelegate!!.touchDownTime = -1
                    if (mAudioRecordDelegate!!.recording) {
                        // 录制时
                        val isCancel = mAudioRecordDelegate!!.startY - event.rawY > AudioRecordDelegate.CANCEL_DISTANCE
                        if (isCancel) {
                            // True is passed on both discard paths (slid up, or too short); false
                            // is passed only for a normal release.
                            mAudioRecordDelegate!!.stopRecording(true)
                        } else if (System.currentTimeMillis() - mAudioRecordDelegate!!.recordStartTime < AudioRecordDelegate.MIN_RECORD_DURATION) {
                            // 录制时长小于最小录制时长
                            ToastUtils.show(
                                mAudioRecordDelegate!!.context,
                                mAudioRecordDelegate!!.context.getString(R.string.record_fail_tips_message_too_short)
                            )
                            mAudioRecordDelegate!!.stopRecording(true)
                        } else {
                            mAudioRecordDelegate!!.stopRecording(false)
                        }
                    } else {
                        // 未开始录制，则认为是点击事件
                        mAudioRecordDelegate!!.listener?.onClick()
                    }
                    // The start time is reset and pending timeout work is cleared, so neither
                    // carries into the next gesture.
                    mAudioRecordDelegate!!.recordStartTime = -1
                    mAudioRecordDelegate!!.timeoutHandler.removeCallbacksAndMessages(null)
                }

            }
            MotionEvent.ACTION_MOVE -> {
                LogUtil.debugWithTag(TAG, "onTouchEvent: MotionEvent.ACTION_MOVE ")
                if (!mAudioRecordDelegate!!.cancelled && mAudioRecordDelegate!!.canRecord()) {
                    // Moves within 200 ms of the press are consumed without recording, so a quick
                    // tap is released while not recording and is reported as a click.
                    if (System.currentTimeMillis() - mAudioRecordDelegate!!.touchDownTime < 200) {
                        return true
                    }
                    if (!mAudioRecordDelegate!!.recording) {
                        mAudioRecordDelegate!!.let {
                            // Set before recording starts; the MIN_RECORD_DURATION check on
                            // release measures from this time.
                            it.recordStartTime = System.currentTimeMillis()
                            it.listener?.onRecordingStarted()
                            it.startRecording()
                        }
                    }
                    // Reported on every qualifying move, using the same upward-slide test that
                    // decides cancellation on release.
                    mAudioRecordDelegate!!.listener?.onCancelableChanged((mAudioRecordDelegate!!.startY - event.rawY) > AudioRecordDelegate.CANCEL_DISTANCE)
                }
            }

        }

        // Every event is consumed while enabled, including presses where recording was refused, so
        // the whole gesture keeps arriving here.
        return true
    }
}
