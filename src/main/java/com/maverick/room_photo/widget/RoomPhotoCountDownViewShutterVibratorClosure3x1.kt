/*
 * A shared callback object whose invoke does nothing.
 */
package com.maverick.room_photo.widget

internal object RoomPhotoCountDownViewShutterVibratorClosure3x1 : () -> Unit {
    override fun invoke() {}
}
