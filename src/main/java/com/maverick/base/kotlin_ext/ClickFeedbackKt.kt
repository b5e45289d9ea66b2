package com.maverick.base.kotlin_ext

import android.os.VibrationEffect
import android.view.View

/*
 * The haptic tick that click listeners give on a tap (before and/or after their debounce check).
 * Every name below is the same feedback: a vibrate() with its default duration, effect and
 * amplitude.
 */

fun clickFeedback() = vibrate()

fun View.clickFeedback() = vibrate()

fun hapticFeedback() = vibrate()

fun performClickFeedback() = vibrate()

fun View.performClickFeedback() = vibrate()

fun performFeedback() = clickFeedback()

fun performHapticFeedback() = clickFeedback()

/**
 * [duration] is used on devices without predefined effects; [type] is the predefined effect id
 * (a VibrationEffect.EFFECT_* value).
 */
fun performHaptic(duration: Long = 120L, type: Int = VibrationEffect.EFFECT_HEAVY_CLICK) =
    vibrate(duration = duration, effectId = type)

fun playClickFeedback() = clickFeedback()

fun clickVibrate() = clickFeedback()

fun vibrateTap() = clickFeedback()

fun trackClick() = clickFeedback()

fun traceClick() = clickFeedback()

fun trace() = clickFeedback()

fun track() = clickFeedback()

fun trackAction() = clickFeedback()

fun trackAnalytics() = clickFeedback()

fun trackAppClick() = clickFeedback()

fun trackClickEvent() = clickFeedback()

fun trackClickLog() = clickFeedback()

fun trackDebounced() = clickFeedback()

fun trackEvent(duration: Long = 120L) = vibrate(duration = duration)

fun sendClickEvent() = clickFeedback()

fun reportClick() = clickFeedback()

fun reportClickEvent() = clickFeedback()

fun reportEvent() = clickFeedback()

fun log() = clickFeedback()

fun logAction() = clickFeedback()

fun logClick() = clickFeedback()

fun logClickEvent() = clickFeedback()

fun logDebug() = clickFeedback()

fun logDebugClick() = clickFeedback()

fun logDefault() = clickFeedback()

fun logDelay() = clickFeedback()

fun logDuration() = clickFeedback()

fun logEvent() = clickFeedback()

fun logMethodPath() = clickFeedback()

fun logTiming() = clickFeedback()

fun logTrace() = clickFeedback()

fun logUserAction() = clickFeedback()

fun logViewEvent() = clickFeedback()

fun debugLog() = clickFeedback()

fun debugTrack() = clickFeedback()

fun defaultAction() = clickFeedback()

fun debounce() = clickFeedback()

fun showDebugInfo() = clickFeedback()

/**
 * vibrate() called the way compiled callers of its defaults call it: each set bit of
 * [defaultsMask] (1 = duration, 2 = effect id, 4 = amplitude) takes vibrate's default for that
 * argument instead of the value passed.
 */
fun record(duration: Long, effectId: Int, amplitude: Int, defaultsMask: Int) =
    vibrateWithDefaults(duration, effectId, amplitude, defaultsMask)

internal fun vibrateWithDefaults(duration: Long, effectId: Int, amplitude: Int, defaultsMask: Int) {
    vibrate(
        duration = if (defaultsMask and 1 != 0) 120L else duration,
        effectId = if (defaultsMask and 2 != 0) VibrationEffect.EFFECT_HEAVY_CLICK else effectId,
        amplitude = if (defaultsMask and 4 != 0) 50 else amplitude
    )
}
