package com.maverick.base.component

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import com.maverick.base.util.AppContextHolder
import io.reactivex.functions.Consumer

/**
 * One tick of the room-request alert (RoomRequestHandler emits three, a second apart): a short
 * vibration each, so the request is felt as well as seen. Without a vibrator it does nothing.
 */
class RoomRequestTick private constructor() : Consumer<Long> {

    override fun accept(tick: Long) {
        runCatching {
            val vibrator = AppContextHolder.getContext()
                .getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
            if (!vibrator.hasVibrator()) return
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(
                    VibrationEffect.createOneShot(VIBRATE_MS, VibrationEffect.DEFAULT_AMPLITUDE)
                )
            } else {
                @Suppress("DEPRECATION")
                vibrator.vibrate(VIBRATE_MS)
            }
        }
    }

    companion object {
        const val VIBRATE_MS = 60L

        @JvmField
        val INSTANCE = RoomRequestTick()
    }
}
