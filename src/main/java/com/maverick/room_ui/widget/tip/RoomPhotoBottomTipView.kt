/*
 * Shows a bottom countdown banner for a group or goodbye photo, driven by RefreshTakingPhotoEvent
 * ticks at 3000, 2000, 1000 and 0 ms. Each tick sets the banner text, replays a pop-in scale
 * animation and, for V3 events, plays a vibration pattern built in init from vibratorList. The
 * first tick fades the view in. The zero tick shows a reminder and schedules dismissTip three
 * seconds later, which fades the view out and resets isFirstShow. A click while the cancel tip is
 * visible posts StopTakingPhotoEvent on RxBus.
 */
package com.maverick.room_ui.widget.tip

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.base.event.RefreshTakingPhotoEvent
import com.maverick.base.event.StopTakingPhotoEvent
import com.maverick.base.kotlin_ext.isViewVisible
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.singleClick
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.AmplitudeTracker
import com.maverick.base.thirdparty.amplitude.RoomAmp
import com.maverick.base.util.LogUtil
import com.maverick.common.utils.screenshot.ScreenShotVibratorManager
import com.maverick.lobby.R
import com.maverick.room_ui.ext.RoomViewActionProvider
import com.maverick.room_ui.widget.RoomPhotoCountDownV2View

class RoomPhotoBottomTipView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs),
    RoomViewActionProvider {

    // Filled in init in the same order as vibratorList, so index 0 to 3 maps to the 3000, 2000,
    // 1000 and 0 ms ticks. The countdown code indexes these lists directly, so vibratorList must
    // keep at least four entries.
    private val timings = ArrayList<LongArray>(RoomPhotoCountDownV2View.vibratorList.size)
    private val amplitudes = ArrayList<IntArray>(RoomPhotoCountDownV2View.vibratorList.size)

    init {
        setVisible(false)
        LayoutInflater.from(context).inflate(R.layout.layout_room_photo_bottom, this, true)

        // Unqualified vibratorList here is this class's companion list, not the one on
        // RoomPhotoCountDownV2View.
        for (config in vibratorList) {
            timings.add(ScreenShotVibratorManager.getTimings(config))
            amplitudes.add(ScreenShotVibratorManager.getAmplitudes(config))
        }

        // The click only acts while textBottomCountDownTip is visible. The code shown makes that
        // tip visible only on the zero tick of a non-V3 leaving-room event. Every other tick hides
        // it.
        singleClick(withVibration = false, time = 500L, withThrottledVibration = false) {
            findViewById<TextView>(R.id.textBottomCountDownTip)?.apply {
                if (isViewVisible()) {
                    RxBus.getInstance().bus.onNext(StopTakingPhotoEvent())
                    AmplitudeTracker.track("CancelAutoTakeGroupPhoto")
                    LogUtil.i(RoomAmp.TAG, "  cancelAutoTakeGroupPhotoReport ")
                }
            }
        }
    }

    override val dependedView: View = this

    // True until the first countdown tick, so only that tick fades the view in. dismissTip and
    // onDetachedFromWindow set it back to true so the next countdown fades in again.
    private var isFirstShow = true

    // The text is cleared and the view hidden only after the 300 ms fade ends. A tick arriving
    // during the fade does not cancel it, because updateCountDown removes only the pending
    // runnable.
    fun dismissTip() {
        animate()
            .alpha(0f)
            .setDuration(300L)
            .withEndAction {
                findViewById<TextView>(R.id.textBottomCountDown)?.text = ""
                isFirstShow = true
                setVisible(false)
            }
            .start()
    }

    private val runnableDismissTip = Runnable {
        dismissTip()
    }

    // Cancels running animations and the pending dismiss so nothing touches the view after it
    // leaves the window. It also resets state so a reattached view starts hidden and fades in on
    // the next tick.
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animate().cancel()
        findViewById<TextView>(R.id.textBottomCountDown)?.animate()?.cancel()
        findViewById<LinearLayout>(R.id.viewBottomCountDown)?.animate()?.cancel()
        removeCallbacks(runnableDismissTip)
        setVisible(false)
        isFirstShow = true
    }

    private fun updateCountDown(string: String?) {
        // A new tick cancels any dismiss scheduled by an earlier zero tick, so a restarted
        // countdown is not hidden three seconds later.
        removeCallbacks(runnableDismissTip)
        if (isFirstShow) {
            isFirstShow = false
            // Alpha is zeroed before the view is made visible so it does not flash at full
            // opacity. It then animates to 0.8, not 1.
            alpha = 0f
            setVisible(true)
            animate()
                .alpha(0.8f)
                .setDuration(200L)
                .start()
        }
        findViewById<TextView>(R.id.textBottomCountDown)?.text = string
        // Scale is reset to 0 on every tick so the overshoot pop replays each second, not just on
        // the first tick.
        findViewById<LinearLayout>(R.id.viewBottomCountDown)?.apply {
            scaleX = 0f
            scaleY = 0f
            animate().scaleX(1f).scaleY(1f)
                .setDuration(300L)
                .setInterpolator(OvershootInterpolator(2f))
                .withEndAction {

                }
                .start()
        }
    }

    fun updateCountDown(
        event: RefreshTakingPhotoEvent
    ) {
        // The value is matched exactly. Any time other than 3000, 2000, 1000 or 0 falls through
        // the when and changes nothing.
        val realCountDownTime = event.realCountDownTime
        when (realCountDownTime) {
            3000L -> {
                findViewById<TextView>(R.id.textBottomCountDownTip)?.setVisible(false)
                if (event.isV3) {
                    ScreenShotVibratorManager.vibrate(timings[0], amplitudes[0])
                }
                updateCountDown(
                    if (event.isLeavingRoomTip)
                        resources.getString(R.string.take_goodbye_photo_countdown_3)
                    else resources.getString(R.string.take_group_photo_countdown_3)
                )
            }
            2000L -> {
                findViewById<TextView>(R.id.textBottomCountDownTip)?.setVisible(false)
                if (event.isV3) {
                    ScreenShotVibratorManager.vibrate(timings[1], amplitudes[1])
                }
                updateCountDown(
                    if (event.isLeavingRoomTip)
                        resources.getString(R.string.take_goodbye_photo_countdown_2)
                    else resources.getString(R.string.take_group_photo_countdown_2)
                )
            }
            1000L -> {
                findViewById<TextView>(R.id.textBottomCountDownTip)?.setVisible(false)
                if (event.isV3) {
                    ScreenShotVibratorManager.vibrate(timings[2], amplitudes[2])
                }
                updateCountDown(
                    if (event.isLeavingRoomTip)
                        resources.getString(R.string.take_goodbye_photo_countdown_1)
                    else resources.getString(R.string.take_group_photo_countdown_1)
                )
            }
            // This branch skips the fade-in helper. It forces visibility and alpha 0.8 directly,
            // so the reminder still appears even if the 3000 to 1000 ticks were never received.
            0L -> {
                if (event.isV3) {
                    ScreenShotVibratorManager.vibrate(timings[3], amplitudes[3])
                } else if (event.isLeavingRoomTip) {
                    findViewById<TextView>(R.id.textBottomCountDownTip)?.setVisible(true)
                }
                // Because no later tick runs updateCountDown to remove it, this runnable hides the
                // banner three seconds after the reminder appears.
                postDelayed(runnableDismissTip, 3000L)
                setVisible(true)
                alpha = 0.8f
                findViewById<TextView>(R.id.textBottomCountDown)?.text =
                    if (event.isLeavingRoomTip)
                        resources.getString(R.string.room_leave_take_goodbye_photo_reminder)
                    else resources.getString(R.string.room_leave_take_group_photo_reminder)
                findViewById<LinearLayout>(R.id.viewBottomCountDown)?.apply {
                    scaleX = 0f
                    scaleY = 0f
                    animate().scaleX(1f).scaleY(1f)
                        .setDuration(300L)
                        .setInterpolator(OvershootInterpolator(2f))
                        .withEndAction {

                        }
                        .start()
                }
            }
        }
    }

    companion object {
        /**
         * Four configs in countdown order. The first three are Heavy with decreasing first values
         * (4, 3, 2). The last is a Long type used on the zero tick.
         */
        val vibratorList = arrayListOf(
            ScreenShotVibratorManager.VibrateConfig(
                4f,
                ScreenShotVibratorManager.VibrateType.Heavy,
                2,
                0f
            ),
            ScreenShotVibratorManager.VibrateConfig(
                3f,
                ScreenShotVibratorManager.VibrateType.Heavy,
                2,
                0f
            ),
            ScreenShotVibratorManager.VibrateConfig(
                2f,
                ScreenShotVibratorManager.VibrateType.Heavy,
                2,
                0f
            ),
            ScreenShotVibratorManager.VibrateConfig(
                1f,
                ScreenShotVibratorManager.VibrateType.Long,
                1,
                0f
            )
        )
    }
}
