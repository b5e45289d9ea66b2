/*
 * Shows the last three seconds of a room photo countdown over the screen, and then a shutter
 * effect. It is driven by a bound RoomPhotoController: each updateView call reads the controller's
 * state and remainingDelay. At exactly 3000, 2000 and 1000 ms it vibrates, pops the digit in with
 * an animation and plays a sound from the app's assets. At 0 it runs a flash and vibration burst.
 * bindTo must run before updateView, and the MediaPlayer is released when the view is detached.
 */
package com.maverick.room_photo.widget

import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.OvershootInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.setVisibleOrGone
import com.maverick.base.modules.room_photo.RoomPhotoState
import com.maverick.base.util.LogUtil
import com.maverick.common.utils.screenshot.ScreenShotVibratorManager
import com.maverick.lobby.R
import com.maverick.room_photo.controller.RoomPhotoController
import kotlinx.android.synthetic.main.layout_room_photo_count_down_tip.view.*
import java.util.LinkedList

class RoomPhotoCountDownView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Inflates the layout into this view, which then stays hidden until updateView finds
     * remainingDelay at or below 3000.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_room_photo_count_down_tip, this, true)
        setVisible(false)
        // An empty click listener makes the overlay clickable, so it consumes taps instead of
        // passing them to the views underneath.
        viewCountDownOverlay.setOnClickListener { }
        viewCountDownOverlay.setOnClickListener { }
    }

    /**
     * Lateinit, so any updateView call before bindTo throws.
     */
    lateinit var controller: RoomPhotoController

    /**
     * Indexed by seconds left: index 3 plays at 3000 ms, 2 at 2000 ms and 1 at 1000 ms.
     */
    private val audioEffectFiles = arrayListOf(
        "grouppic_sfx_camera.wav", "grouppic_sfx_1.wav", "grouppic_sfx_2.wav", "grouppic_sfx_3.wav"
    )

    /**
     * The last clip started, so repeated updateView calls with the same delay don't restart the
     * sound; reset clears it.
     */
    private var audioEffectFilename = ""

    /**
     * The name is recorded before the asset is opened, so a file that fails to load is not retried
     * until reset runs. Any error is only logged.
     */
    private fun playAudioEffectFilename(audioEffectFilename: String) {
        try {
            if (this.audioEffectFilename != audioEffectFilename) {
                this.audioEffectFilename = audioEffectFilename
                val afd = context.assets.openFd(audioEffectFilename)
                // Clears the previous clip so setDataSource is allowed on a player that has
                // already played. prepare() then loads the clip synchronously before start().
                mediaPlayer.reset()
                mediaPlayer.setDataSource(
                    afd.fileDescriptor,
                    afd.startOffset,
                    afd.length
                )
                mediaPlayer.prepare()
                mediaPlayer.start()
            }
        } catch (t: Throwable) {
            LogUtil.debugWithTag("TAG", "receiver mMediaPlayer Exception:----${t.message}")
        }
    }

    /**
     * Created on first use, either by the first sound or by onDetachedFromWindow.
     */
    private val mediaPlayer by lazy {
        MediaPlayer()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mediaPlayer.release()
        // Drops a pending overlay hide so it cannot run after the view leaves the window.
        removeCallbacks(renderingOverlayGoneRunnable)
    }

    /**
     * Hides the children and clears the sound memory, but leaves this view's own visibility
     * unchanged.
     */
    private fun reset() {
        audioEffectFilename = ""
        textRoomPhotoCountDown.text = ""
        viewCountDownOverlay.setVisible(false)
        textRoomPhotoCountDown.setVisibleOrGone(false)
        textRoomPhotoCountDownTip.setVisibleOrGone(false)
    }

    /**
     * Each step is a 50 ms white flash up and a 50 ms fade, then a recursive call with
     * currentCount + 1, until currentCount reaches maxCount. A value of -1 first plays one longer
     * 100/300 ms flash, then restarts at 0.
     */
    private fun shutterAnimation(
        currentCount: Int = -1,
        maxCount: Int = 5,
        rotateEnd: () -> Unit = {},
        animationEnd: () -> Unit = {}
    ) {
        if (currentCount == -1) {
            viewCountDownWhiteOverlay.animate().alpha(1f).setDuration(100).withEndAction {
                viewCountDownWhiteOverlay.animate().alpha(0f).setDuration(300).withEndAction {
                    shutterAnimation(0, maxCount, rotateEnd, animationEnd)
                }.start()
            }.start()
            return
        }

        if (currentCount < maxCount) {
            val rotateEndAction = currentCount + 1

            viewCountDownWhiteOverlay.animate().alpha(1f).setDuration(50).withStartAction {
                viewRenderingOverlay.setVisible(true)
            }.withEndAction {

                viewCountDownWhiteOverlay.animate().alpha(0f).setDuration(50).withEndAction {
                    rotateEnd.invoke()
                    // The callback handed to step n+1 fires only when n+1 == maxCount - 1. For (0,
                    // 10) that is after the tenth flash, when it scales to 1 and runs
                    // animationEnd.
                    shutterAnimation(rotateEndAction, maxCount, {
                        if (rotateEndAction == maxCount - 1) {
                            viewCountDownWhiteOverlay.animate().scaleY(1f).scaleX(1f)
                                .withEndAction(animationEnd).start()
                        }
                    }, animationEnd)
                }.start()

            }.start()
        }
    }

    /**
     * A vibration burst built like shutterAnimation: each of the maxCount steps waits 50 ms,
     * vibrates with defaultConfig and recurses.
     */
    private fun shutterVibrator(
        currentCount: Int = -1,
        maxCount: Int = 20,
        rotateEnd: () -> Unit = {},
        animationEnd: () -> Unit = {}
    ) {
        if (currentCount < maxCount) {
            val rotateEndAction = currentCount + 1
            // No properties are animated; the view's animator only serves as a 50 ms timer for the
            // end action.
            this.animate().setDuration(50).withEndAction {
                val default = ScreenShotVibratorManager.defaultConfig
                val vts = ScreenShotVibratorManager.getTimings(default)
                val vas = ScreenShotVibratorManager.getAmplitudes(default)
                ScreenShotVibratorManager.vibrate(vts, vas)
                rotateEnd.invoke()
                // From the second step on, the passed callback adds a second defaultConfig
                // vibration in the same step.
                shutterVibrator(
                    rotateEndAction, maxCount, {
                        val longTask = ScreenShotVibratorManager.defaultConfig

                        val vts = ScreenShotVibratorManager.getTimings(longTask)
                        val vas = ScreenShotVibratorManager.getAmplitudes(longTask)

                        ScreenShotVibratorManager.vibrate(vts, vas)
                    }, animationEnd)
            }.start()
        }
    }

    private fun textShowAnimate() {
        textRoomPhotoCountDownTip.setVisible(true)
        textRoomPhotoCountDownTip.scaleX = 0f
        textRoomPhotoCountDownTip.scaleY = 0f
        textRoomPhotoCountDownTip.animate().scaleX(1.0f).scaleY(1.0f)
            .setDuration(300)
            .setInterpolator(OvershootInterpolator(5f)).withEndAction {
            }.start()
    }

    /**
     * Shows whole seconds left, for example 3000 gives "3", 2999 gives "2". The digit is scaled
     * from 0 to 1 with an overshoot, and onEnd runs when the animation finishes.
     */
    private fun updateCountDown(onEnd: (() -> Unit)? = null) {
        textRoomPhotoCountDown.text = (controller.remainingDelay / 1000).toString()
        textRoomPhotoCountDown.setVisible(true)
        textRoomPhotoCountDown.scaleX = 0f
        textRoomPhotoCountDown.scaleY = 0f
        textRoomPhotoCountDown.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300)
            .setInterpolator(OvershootInterpolator(5f)).withEndAction {
                onEnd?.invoke()
            }.start()
    }

    /**
     * Parallel lists filled by the init below: index i holds the amplitudes and timings for the
     * i-th entry of its config list.
     */
    private val amplitudes = LinkedList<IntArray>()
    private val mutableListOf = LinkedList<LongArray>()
    /**
     * Hides the rendering overlay 1000 ms after the shutter starts.
     */
    private val renderingOverlayGoneRunnable = Runnable {
        viewRenderingOverlay.setVisible(false)
    }


    /**
     * Declared after the lists so they already exist when this block fills them. Entries 0 to 2
     * are the Heavy ticks for 3, 2 and 1 seconds; entry 3 is the Long shutter vibration.
     */
    init {
        val vcs =  LinkedList<ScreenShotVibratorManager.VibrateConfig>().apply {
            add(ScreenShotVibratorManager.VibrateConfig(4f, ScreenShotVibratorManager.VibrateType.Heavy, 1, 0f))
            add(ScreenShotVibratorManager.VibrateConfig(3f, ScreenShotVibratorManager.VibrateType.Heavy, 1, 0f))
            add(ScreenShotVibratorManager.VibrateConfig(2f, ScreenShotVibratorManager.VibrateType.Heavy, 1, 0f))
            add(ScreenShotVibratorManager.VibrateConfig(1f, ScreenShotVibratorManager.VibrateType.Long, 1, 0f))
        }

        for (vc in vcs) {
            mutableListOf.add(ScreenShotVibratorManager.getTimings(vc))
        }

        for (vc in vcs) {
            amplitudes.add(ScreenShotVibratorManager.getAmplitudes(vc))
        }
    }

    /**
     * Acts only on exact values of 3000, 2000, 1000 and 0. Any other delay, such as 2500, changes
     * nothing.
     */
    private fun updateCountDownView() {
        val delay = controller.remainingDelay
        if (delay == 3000L) {
            ScreenShotVibratorManager.vibrate(mutableListOf[0], amplitudes[0])
            updateCountDown()
            this.playAudioEffectFilename(audioEffectFiles[3])
            textShowAnimate()
        } else if (delay == 2000L) {
            ScreenShotVibratorManager.vibrate(mutableListOf[1], amplitudes[1])
            updateCountDown()
            this.playAudioEffectFilename(audioEffectFiles[2])
        } else if (delay == 1000L) {
            ScreenShotVibratorManager.vibrate(mutableListOf[2], amplitudes[2])
            updateCountDown()
            this.playAudioEffectFilename(audioEffectFiles[1])
        } else if (delay == 0L) {
            // Shrinks the tip to half size, then hides it.
            textRoomPhotoCountDownTip.animate().scaleX(0.5f).scaleY(0.5f)
                .setDuration(300).withEndAction {
                    textRoomPhotoCountDownTip.setVisible(false)
                }.start()

            ScreenShotVibratorManager.vibrate(mutableListOf[3], amplitudes[3])
            textRoomPhotoCountDown.setVisibleOrGone(false)
            // Ten flashes of about 100 ms each; the last one's callback hides the rendering
            // overlay.
            shutterAnimation(0, 10, animationEnd = {
                viewRenderingOverlay.setVisible(false)
            })
            shutterVibrator(0)
            viewRenderingOverlay.setVisible(true)
            postDelayed(this.renderingOverlayGoneRunnable, 1000)
        }
    }

    /**
     * Both countdown states are handled the same way; any other state resets the children.
     */
    fun updateView() {
        viewCountDownOverlay.setVisible(false)
        when (controller.state) {
            RoomPhotoState.CountingDown -> {
                updateCountDownView()

                // Earlier ticks, such as 5000, keep the view hidden, while at 3000 the first digit
                // appears.
                if (controller.remainingDelay <= 3000) {
                    setVisible(true)
                }
            }

            RoomPhotoState.CountingDownForReceiver -> {
                updateCountDownView()

                if (controller.remainingDelay <= 3000) {
                    setVisible(true)
                }
            }

            else -> {
                reset()
            }
        }
    }

    /**
     * Hides only the overlay and texts; the view and any playing sound are left as they are.
     */
    fun hideCountDownForReceiver() {
        viewCountDownOverlay.setVisible(false)
        textRoomPhotoCountDown.setVisibleOrGone(false)
        textRoomPhotoCountDownTip.setVisibleOrGone(false)
    }


    /**
     * Makes only this container visible; it shows no digit by itself.
     */
    fun showCountDownForReceiver() {
        setVisible(true)
    }

    /**
     * Must be called before updateView reads controller.
     */
    fun bindTo(controller: RoomPhotoController) {
        this.controller = controller
    }
}
