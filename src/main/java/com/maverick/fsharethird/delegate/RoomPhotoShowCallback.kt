package com.maverick.fsharethird.delegate

/**
 * What the room photo share screen hears from its media: the photo is on screen, the video
 * stopped, ended or failed, or the share was cancelled.
 */
interface RoomPhotoShowCallback {
    fun onPhotoShown()
    fun onVideoError()
    fun onVideoStop()
    fun onVideoComplete()
    fun onShareCancel()
}
