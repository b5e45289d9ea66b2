/*
 * Plays queued haptic waveforms against a clock held on the delegate: each accept call advances
 * vibratorDelegate.volume in milliseconds and, once the head step's timeSeconds is reached,
 * vibrates with the head waveform and pops it. vibratorList, waveformList and amplitudeList are
 * parallel queues consumed together at index 0, so they must stay equal in length and order.
 */
package app.vibration

import android.os.Build
import android.os.VibrationEffect
import app.chat.ErrorLogger
import com.maverick.base.util.LogUtil
import com.maverick.login.delegate.VibratorDelegate
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref
import java.util.LinkedList

class VibrationScheduler (
    private val vibratorDelegate: VibratorDelegate,
    val vibratorList: LinkedList<VibratorDelegate.VibrationStep>,
    val waveformList: Ref.ObjectRef<LinkedList<LongArray>>,
    val amplitudeList: Ref.ObjectRef<LinkedList<IntArray>>
) : Consumer<Long> {
    // Each tick advances the clock by 10 ms and plays the next queued waveform once its time is reached
    override fun accept (p0: Long){
        // While the delegate is not ready the clock is frozen, so queued steps wait.
        if (vibratorDelegate.ready) {
            vibratorDelegate.volume += 10;
            // A clock of 1500 gives 1.5 seconds, which fires a head step at 1.2 but not one at
            // 2.0.
            var videoTimes = vibratorDelegate.volume/1000f
            if (vibratorList.size > 0) {
                var temp = vibratorList.get(0).timeSeconds

                // A step fires on the first tick at or after its time, including steps whose time
                // had already passed when they were queued.
                if (videoTimes >= temp) {
                    LogUtil.debug("videoTimes===" + videoTimes + "----" + waveformList.element.get(0).toList())
                    val waveform = waveformList.element.get(0)
                    val amplitudes = amplitudeList.element.get(0)
                    // Errors are logged and the step is still popped, so a failing step cannot
                    // stall the queue.
                    runCatching {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            if (amplitudes.isNotEmpty()) {
                                vibratorDelegate.vibrator.vibrate(
                                    VibrationEffect.createWaveform(
                                        waveform, amplitudes, -1
                                    )
                                )
                            } else {
                                vibratorDelegate.vibrator.vibrate(
                                    VibrationEffect.createWaveform(
                                        waveform, -1
                                    )
                                )
                            }
                        } else {
                            // Below Android O the queued waveform and amplitudes are ignored in
                            // favour of a fixed short pattern; -1 means no repeat.
                            vibratorDelegate.vibrator.vibrate(longArrayOf(10, 30), -1)
                        }
                    }.onFailure {
                        ErrorLogger.logError(it, "vibrator=====>")
                    }
                    // Only the head is popped, so at most one step fires per call even if several
                    // are due.
                    vibratorList.removeAt(0)
                    waveformList.element.removeAt(0)
                    amplitudeList.element.removeAt(0)

                }
            }


        }


    }
}
