/*
 * Callback taking a nullable Throwable; its empty body ignores the value.
 */
package com.maverick.fsharethird.viewmodel

internal object RoomPhotoVideoShareViewModelOnlineRoomPhotoSharePrepareClosure : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {}
}
