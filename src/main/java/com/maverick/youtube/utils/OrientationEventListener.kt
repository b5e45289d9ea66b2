package com.maverick.youtube.utils

import android.content.Context

/**
 * Wraps the platform orientation sensor listener and reports only changes of the device rotation,
 * rounded to the nearest quarter turn (0, 90, 180 or 270). [onRotationChanged] receives the raw
 * sensor angle and the new rotation; unknown readings (device lying flat) are ignored.
 */
abstract class OrientationEventListener(context: Context) {

    private var lastRotation = 0

    private val sensorListener = object : android.view.OrientationEventListener(context) {
        override fun onOrientationChanged(orientation: Int) {
            if (orientation == ORIENTATION_UNKNOWN) {
                return
            }
            val rotation = ((orientation + 45) / 90 % 4) * 90
            if (rotation != lastRotation) {
                lastRotation = rotation
                onRotationChanged(orientation, rotation)
            }
        }
    }

    abstract fun onRotationChanged(angle: Int, currentRotation: Int)

    fun canDetectOrientation(): Boolean = sensorListener.canDetectOrientation()

    fun enable() = sensorListener.enable()

    fun disable() = sensorListener.disable()
}
