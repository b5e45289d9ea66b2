/*
 * A shared callback object; invoking it does nothing.
 */
package com.maverick.room_photo.widget

internal object RoomPhotoCountDownViewShutterVibratorClosure2 : () -> Unit {
    override fun invoke() {}
}
