package com.maverick.base.widget.tools

/**
 * Remembers whether a full-screen page that must close before a room opens (the camera, the
 * send-to page) is currently open. Room entry checks [hasSomeTopActivity], clears the marks and
 * posts PreEnterRoomEvent so those pages finish.
 */
object PopupRoomInviteManager {

    @Volatile
    private var cameraActOpen = false

    @Volatile
    private var sendToActOpen = false

    @JvmStatic
    fun setOpenCameraActMark() {
        cameraActOpen = true
    }

    @JvmStatic
    fun resetOpenCameraActMark() {
        cameraActOpen = false
    }

    @JvmStatic
    fun setOpenSendToActMark() {
        sendToActOpen = true
    }

    @JvmStatic
    fun resetOpenSendToActMark() {
        sendToActOpen = false
    }

    @JvmStatic
    fun hasSomeTopActivity(): Boolean = cameraActOpen || sendToActOpen

    @JvmStatic
    fun resetOpenSomeTopActivityMark() {
        cameraActOpen = false
        sendToActOpen = false
    }
}
