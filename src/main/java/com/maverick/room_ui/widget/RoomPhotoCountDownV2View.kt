/*
 * Shows a seat's photo countdown as a number that pops in with a vibration for each second, then a
 * white flash and a run of short shutter vibrations. The vibration patterns come from the four
 * entries of vibratorList and are built once per view in init. updateViews is the single entry
 * point, driven by the seat's isTakingPhoto flag and countDownTime. All timing runs on
 * ViewPropertyAnimators, so reset, which cancels them, is called on unbind, recycle and detach to
 * stop pending steps.
 */
package com.maverick.room_ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import com.maverick.base.kotlin_ext.flash
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.setVisibleOrGone
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.common.utils.screenshot.ScreenShotVibratorManager
import com.maverick.lobby.R
import com.maverick.room.manager.RoomManagerImpl
import kotlinx.android.synthetic.main.layout_room_photo_count_down_v2.view.*

class RoomPhotoCountDownV2View @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    // Holds one timing array per vibratorList entry, in list order, so timings[0] belongs to the
    // 3000 ms branch of updateViews and timings[3] to the 0 ms branch.
    private val timings: ArrayList<LongArray> = ArrayList(vibratorList.size)
    private val amplitudes: ArrayList<IntArray> = ArrayList(vibratorList.size)

    // Fills timings and amplitudes in list order; updateViews indexes them 0 to 3, so the list
    // must keep at least four entries.
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_room_photo_count_down_v2, this, true)
        vibratorList.forEach {
            timings.add(ScreenShotVibratorManager.getTimings(it))
            amplitudes.add(ScreenShotVibratorManager.getAmplitudes(it))
        }
    }

    companion object {
        val vibratorList = arrayListOf(
            ScreenShotVibratorManager.VibrateConfig(4.0f, ScreenShotVibratorManager.VibrateType.Heavy, 2, 0.0f),
            ScreenShotVibratorManager.VibrateConfig(3.0f, ScreenShotVibratorManager.VibrateType.Heavy, 2, 0.0f),
            ScreenShotVibratorManager.VibrateConfig(2.0f, ScreenShotVibratorManager.VibrateType.Heavy, 2, 0.0f),
            ScreenShotVibratorManager.VibrateConfig(1.0f, ScreenShotVibratorManager.VibrateType.Long, 1, 0.0f),
        )
    }

    // Cancelling the view's own animator stops the shutterVibrator chain, because a withEndAction
    // runnable runs only when its animation ends normally.
    private fun cancelAnimate() {
        imageRoomPhotoCountDown.animate().cancel()
        textRoomPhotoCountDown.animate().cancel()
        viewCountDownWhiteOverlay.animate().cancel()
        animate().cancel()
    }

    private fun reset() {
        textRoomPhotoCountDown.text = ""
        textRoomPhotoCountDown.setVisibleOrGone(false)
        cancelAnimate()
    }

    // Vibrates once every 50 ms until index reaches maxTime.
    private fun shutterVibrator(index: Int = -1, maxTime: Int = 20, rotateEnd: () -> Unit = {}, animationEnd: () -> Unit = {}) {
        // Uses a 50 ms animation with no property changes as a timer. Each end action vibrates
        // once and schedules the next step. Starting at index 0 with maxTime 20 gives 20
        // vibrations over about a second. rotateEnd runs only on the first step, since each later
        // step is passed an empty lambda.
        if (index >= maxTime) return
        animate().setDuration(50).withEndAction {
            val timing = ScreenShotVibratorManager.defaultConfig
            ScreenShotVibratorManager.vibrate(ScreenShotVibratorManager.getTimings(timing), ScreenShotVibratorManager.getAmplitudes(timing))
            rotateEnd.invoke()
            shutterVibrator(index + 1, maxTime, {}, animationEnd)
        }.start()
    }

    private fun updateCountDown(seat: Seat, onEnd: (() -> Unit)? = null) {
        // The whole view is hidden on the user's own seat, while the number is still set and
        // animated.
        setVisible(!seat.isMySeat())
        // Shows whole seconds, for example 2000 ms gives "2".
        textRoomPhotoCountDown.text = (seat.countDownTime / 1000).toString()
        textRoomPhotoCountDown.setVisible(true)
        // Starting from scale 0 makes each new number grow to full size and overshoot slightly
        // over 300 ms.
        textRoomPhotoCountDown.scaleX = 0f
        textRoomPhotoCountDown.scaleY = 0f
        textRoomPhotoCountDown.animate().scaleX(1f).scaleY(1f)
            .setDuration(300L)
            .setInterpolator(OvershootInterpolator(5F))
            .withEndAction {
                onEnd?.invoke()
            }.start()
    }

    fun updateViews(seat: Seat, roomManager: RoomManagerImpl) {
        // Seats with more than six speakers get half-size digits, 60 instead of 120.
        textRoomPhotoCountDown.textSize = if (roomManager.speakerSeats.count() > 6) 60f else 120f
        // When the seat is not taking a photo, the view is hidden and any running animation or
        // shutter chain is stopped.
        if (!seat.isTakingPhoto) {
            setVisible(false)
            reset()
        } else {
            viewCountDownWhiteOverlay.setVisible(false)
            // Only exact 3000, 2000, 1000 and 0 values act. Any other countDownTime only hides the
            // overlay and leaves the rest unchanged.
            when (seat.countDownTime) {
                3000L -> {
                    imageRoomPhotoCountDown.setVisible(false)
                    ScreenShotVibratorManager.vibrate(timings[0], amplitudes[0])
                    updateCountDown(seat)
                }
                2000L -> {
                    imageRoomPhotoCountDown.setVisible(false)
                    ScreenShotVibratorManager.vibrate(timings[1], amplitudes[1])
                    updateCountDown(seat)
                }
                1000L -> {
                    imageRoomPhotoCountDown.setVisible(false)
                    ScreenShotVibratorManager.vibrate(timings[2], amplitudes[2])
                    updateCountDown(seat)
                }
                // At zero the view is shown even on the user's own seat. The digits give way to
                // the white overlay flash, followed by 20 shutter vibrations.
                0L -> {
                    setVisible(true)
                    ScreenShotVibratorManager.vibrate(timings[3], amplitudes[3])
                    textRoomPhotoCountDown.setVisibleOrGone(false)
                    imageRoomPhotoCountDown.setVisibleOrGone(false)
                    viewCountDownWhiteOverlay.setVisible(true)
                    viewCountDownWhiteOverlay.flash(0, 10) {}
                    shutterVibrator(0)
                }
            }
        }
    }

    // Recycled views must not keep animating or vibrating for a seat they no longer show.
    fun onViewRecycled() {
        reset()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        reset()
    }

    fun showCountDownForReceiver() {
        setVisible(true)
    }

    // Hides only the number and leaves the view itself visible.
    fun hideCountDownForReceiver() {
        textRoomPhotoCountDown.setVisibleOrGone(false)
    }
}
