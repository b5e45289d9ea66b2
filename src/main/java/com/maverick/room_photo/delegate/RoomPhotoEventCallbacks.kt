package com.maverick.room_photo.delegate

import room.photo.model.TakingPhotoResult

/**
 * Lifecycle hooks for one group photo: countdown, capture, then exactly one of result, cancel or
 * failure.
 */
interface RoomPhotoEventCallbacks {

    fun onCountDownStart()

    fun onCountDownRestore()

    fun onTakingPhotoPrepared()

    fun onTakingPhotoStarted()

    fun onTakingPhotoResult(result: TakingPhotoResult)

    fun onTakingPhotoCanceled2()

    fun onCompleteTakingPhoto2(photoResult: TakingPhotoResult)

    fun hideCountDown()

    fun onTakingPhotoFailed2()

    fun onRoomPhotoPause()

    fun onRoomPhotoResume()

    /**
     * The frames of the photo are being captured now; callbacks that show nothing for this
     * step need not override it.
     */
    fun startSnapshot() {}
}
