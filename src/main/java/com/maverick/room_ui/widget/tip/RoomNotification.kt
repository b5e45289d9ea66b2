/*
 * Marker types naming each notification kind; only TakingPhotoTip carries data, a uid that tells
 * its views apart.
 */
package com.maverick.room_ui.widget.tip

abstract class RoomNotification {
    class Knock : RoomNotification()
    class PartyTimer : RoomNotification()
    class SpeakApply : RoomNotification()

    class Cheers : RoomNotification()
    class EndTimeExtended : RoomNotification()
    class TakingPhotoLoading : RoomNotification()
    class TakingPhotoTip(val uid: String) : RoomNotification()
}
