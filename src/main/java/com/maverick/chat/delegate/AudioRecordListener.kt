/*
 * Callbacks the audio recording delegate calls as a recording starts, ticks, changes level, counts
 * down and stops.
 */
package com.maverick.chat.delegate

interface AudioRecordListener {

    fun onClick()

    fun onRecordingTick()

    fun onAmplitudeChanged(amplitude: Float)

    fun onRemainingTimeChanged(remainingTime:Long)

    fun onCancelableChanged(isCancelable: Boolean)

    fun onRecordingStarted()

    fun onRecordingStopped()
}
