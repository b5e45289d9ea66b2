/*
 * Contract for starting, stopping and releasing room recording.
 */
package com.maverick.room.delegate

interface RoomRecordingController {
    fun startRecording()
    fun stopRecording()
    fun release()
}
