/*
 * Plays short vibration patterns. getTimings and getAmplitudes expand a VibrateConfig into
 * parallel arrays with three entries per repeat, and vibrate hands them to the system Vibrator as
 * a one-shot waveform. Both arrays must come from the same config so that their lengths match.
 */
package com.maverick.common.utils.screenshot

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import app.chat.ErrorLogger

object ScreenShotVibratorManager {
    /**
     * Fetched once, when the object is first used.
     */
    private val vibrator =
        AppContext.getContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

    enum class VibrateType {
        Soft, Heavy, Light, Long
    }

    class VibrateConfig(
        delaySeconds: Float,
        val type: VibrateType,
        val repeatCount: Int,
        val durationSeconds: Float
    )

    /**
     * All preset configs have repeatCount 1, so each plays one pulse of its type.
     */
    val defaultConfig = VibrateConfig(0f, VibrateType.Soft, 1, 0f)

    val lightConfig = VibrateConfig(0f, VibrateType.Light, 1, 0f)

    val vibrateForeverConfig = VibrateConfig(0f, VibrateType.Long, 1, 0f)

    val singleVibrateConfig = VibrateConfig(0f, VibrateType.Heavy, 1, 0f)

    /**
     * Each repeat adds [0, amplitude, 0], to line up with the three timing entries [0, pulse, gap]
     * per repeat. For example Light with repeatCount 2 gives [0, 100, 0, 0, 100, 0].
     */
    fun getAmplitudes(data: VibrateConfig): IntArray {
        val array = arrayListOf<Int>()

        val i = when (data.type) {
            VibrateType.Soft -> 10
            VibrateType.Light -> 100
            else -> 255
        }
        repeat(data.repeatCount) {
            array.add(0)
            array.add(i)
            array.add(0)
        }
        LogUtil.debug("数组====》$array")
        return array.toIntArray()
    }


    fun getTimings(data: VibrateConfig): LongArray {
        val array = arrayListOf<Long>()

        // Pulse length in milliseconds by type; Long, and any other type, gets 400.
        val pulse = when (data.type) {
            VibrateType.Soft -> 1L
            VibrateType.Light -> 3L
            VibrateType.Heavy -> 5L
            else -> 400L
        }
        repeat(data.repeatCount) { it ->
            var default = data.durationSeconds

            // The gap after each pulse is durationSeconds in milliseconds, or 60 ms when it is 0.
            // For example, Light with repeatCount 1 and duration 0 gives [0, 3, 60], and duration
            // 0.5 gives [0, 3, 500].
            val seconds = if (default == 0f) 60 * 1
                .toLong() else (default * 1000).toLong()

            array.add(0L)
            array.add(pulse)
            array.add(
                if (it == (data.repeatCount - 1))
                    seconds
                else seconds
            )

        }
        LogUtil.debug("数组====》$array")

        return array.toLongArray()
    }

    public fun vibrate(
        pattern: LongArray,
        amplitudes: IntArray
    ) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // With amplitudes, the waveform uses the per-entry strengths; an empty array falls
                // back to the default amplitude. Repeat index -1 plays the pattern once.
                if (amplitudes.isNotEmpty()) {
                    vibrator.vibrate(
                        VibrationEffect.createWaveform(
                            pattern,
                            amplitudes,
                            -1
                        )
                    )
                } else {
                    vibrator.vibrate(
                        VibrationEffect.createWaveform(
                            pattern,
                            -1
                        )
                    )
                }
            } else {
                //8.0 之前通过定义间隔时间震动，其中数字都是毫秒单位
                val pattern = longArrayOf(10, 30);
                // Below Android 8.0, the given arrays are ignored and this fixed pattern plays
                // instead: 10 ms off, then 30 ms on.
                vibrator.vibrate(pattern, -1);
            }

        } catch (e: Throwable) {
            // Any Throwable from the vibrator is logged and never rethrown.
            ErrorLogger.logError(e, "vibrator=====>")
        }

    }
}
