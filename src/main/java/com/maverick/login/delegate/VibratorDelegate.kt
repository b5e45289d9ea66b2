/*
 * Plays a fixed haptic pattern alongside the login video. The constructor joins the activity's
 * lifecycle, lists timed vibration steps and turns each into a timing array and a matching
 * amplitude array. It then starts a 10 ms main-thread tick that hands the delegate, the steps and
 * both arrays to VibrationScheduler. When the player ends, the tick stops, vibration is cancelled
 * and the video skips to the next item; stop and destroy also cancel vibration.
 */
package com.maverick.login.delegate

import android.content.Context
import android.os.Vibrator
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.call.widget.DragLogger
import com.maverick.login.widget.LoginPlayVideoView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import app.vibration.VibrationScheduler

/**
 * 播放器的状态监听
 */
class VibratorDelegate(
    context: AppCompatActivity,
    val videoView: LoginPlayVideoView,
) : Player.EventListener, DefaultLifecycleObserver {
    /**
     * Set true on Player.STATE_READY and reset in onDestroy.
     */
    var ready = false
    val tag = VibratorDelegate::class.java.simpleName
    val vibrator =
        AppContext.getContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    /**
     * Holds the tick subscription; it is disposed both at the end of playback and on destroy.
     */
    var disposable: Disposable? = null
    var volume = 0f


    init {
        context.lifecycle.addObserver(this)
        // Steps are listed in rising start-time order, and both arrays below are built in that
        // same order, so index i of each array belongs to step i.
        val list = LinkedList<VibrationStep>()
        list.add(VibrationStep(0.4f, "Soft", 80, 0.01f))
        list.add(VibrationStep(1.47f, "Soft", 4, 0.1f))
        list.add(VibrationStep(2.6f, "Soft", 78, 0.01f))
        list.add(VibrationStep(3.8f, "Soft", 1, 0.01f))
        list.add(VibrationStep(4.2f, "Soft", 10, 0.07f))
        list.add(VibrationStep(5.1f, "Heavy", 1, 0f))
        list.add(VibrationStep(5.5f, "Heavy", 1, 0f))
        list.add(VibrationStep(6.0f, "Heavy", 1, 0f))

        list.add(VibrationStep(8.3f, "Heavy", 1, 0f))
        list.add(VibrationStep(8.7f, "Heavy", 1, 0f))
        list.add(VibrationStep(9.2f, "Heavy", 1, 0f))

        list.add(VibrationStep(11.1f, "Heavy", 1, 0f))
        list.add(VibrationStep(11.5f, "Heavy", 1, 0f))
        list.add(VibrationStep(12.0f, "Heavy", 1, 0f))
        list.add(VibrationStep(15.5f, "Soft", 35, 0.01f))
        list.add(VibrationStep(16.4f, "Soft", 35, 0.01f))
        list.add(VibrationStep(17.2f, "Soft", 50, 0.01f))

        // For each step the loop runs repeatCount + 1 times, adding the triple 0, type duration,
        // interval in ms. For example, (1.47, Soft, 4, 0.1) gives [0, 1, 100] five times, 15
        // entries in all.
        val timingLongArray = Ref.ObjectRef<LinkedList<LongArray>>().apply { element = LinkedList() }
        list.forEach {
            val dataLong: MutableList<Long> = arrayListOf()
            val duration = when (it.type) {
                "Soft" -> {
                    1L
                }
                "Light" -> {
                    3L
                }
                "Heavy" -> {
                    5L
                }
                else -> {
                    30L
                }
            }
            for (index in 0..it.repeatCount) {
                var ms = 60L
                // A zero scale falls back to 60 ms, so every Heavy step here spaces its pulses 60
                // ms apart.
                if (it.scale != 0f) {
                    ms = (it.scale * 1000).toLong()
                }

                dataLong.addAll(listOf(0L, duration, ms))
            }
            LogUtil.debug("数组====》$dataLong")
            timingLongArray.element.add(dataLong.toLongArray())
        }
        // Amplitudes mirror the timing triples entry for entry as 0, the type's amplitude, 0, so
        // the same Soft step gives [0, 10, 0] five times.
        val ampArray = Ref.ObjectRef<LinkedList<IntArray>>().apply { element = LinkedList() }
        list.forEach {
            val dataInt = arrayListOf<Int>()
            // Heavy maps to 255, the top of Android's vibration amplitude range; Soft maps to 10.
            val amp = when (it.type) {
                "Soft" -> {
                    10
                }
                "Light" -> {
                    100
                }
                "Heavy" -> {
                    255
                }
                else -> {
                    250
                }
            }
            for (index in 0..it.repeatCount) {
                dataInt.addAll(listOf(0, amp, 0))
            }
            LogUtil.debug("数组====》$dataInt")
            ampArray.element.add(dataInt.toIntArray())
        }


        // Ticks every 10 ms on the main thread from construction onward, whatever the player state
        // is.
        disposable =
            Observable.interval(10, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(VibrationScheduler(this, list, timingLongArray, ampArray))
    }

    /**
     * Stops the tick, cancels any vibration and clears ready; disposing again at a later
     * STATE_ENDED does no harm.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        disposable?.dispose()
        vibrator.cancel()
        ready = false
    }

    // 时间(秒), 振动类型, 重复次数, 间隔(秒)
    class VibrationStep(
        val timeSeconds: Float,
        val type: String,
        val repeatCount: Int,
        val scale: Float,
    )

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        super.onPlayerStateChanged(playWhenReady, playbackState)


        when (playbackState) {
            Player.STATE_IDLE -> {
                LogUtil.info(tag, "onPlayerStateChanged()---    Player.STATE_IDLE")
            }
            Player.STATE_BUFFERING -> {
                LogUtil.info(tag, "onPlayerStateChanged()---    Player.STATE_BUFFERING")
            }
            Player.STATE_READY -> {
                LogUtil.info(tag, "onPlayerStateChanged()---    Player.STATE_READY")
                ready = true

            }
            // The tick is disposed here and not restarted anywhere in this class, so the pattern
            // is not resumed after skipToNext.
            Player.STATE_ENDED -> {
                disposable?.dispose()

                vibrator.cancel()

                videoView.skipToNext()
                /** 播放完毕  自动跳转*/
                LogUtil.info(tag, "onPlayerStateChanged()---    Player.STATE_ENDED")
            }
        }

    }

    override fun onTimelineChanged(timeline: Timeline, manifest: Any?, reason: Int) {
        super.onTimelineChanged(timeline, manifest, reason)
        DragLogger.logDragState(reason, "onTimelineChanged===>")
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        LogUtil.debug("onResume=====>")
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onResume(owner)
        LogUtil.debug("onStop=====>")
        // Cancels vibration when the activity stops but leaves the tick subscribed until destroy
        // or the end of playback.
        vibrator.cancel()
    }
}
