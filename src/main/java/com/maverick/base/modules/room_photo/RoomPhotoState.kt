/*
 * Names the stages of a room photo, each with an int value.
 */
package com.maverick.base.modules.room_photo

enum class RoomPhotoState(val value: Int) {
    Idle(0),
    Preparing(1),
    CountingDown(2),
    CountingDownForReceiver(3),
    Prepared(4),
    Snapshot(5),
    Rendering(6),
    Checking(7),
    Cancel(8);

    companion object {
        /**
         * Matches on ordinal, which equals value for every entry, so fromInt(4) gives Prepared; an
         * int outside 0..8 makes first throw NoSuchElementException.
         */
        fun fromInt(value: Int) = RoomPhotoState.values().first { it.ordinal == value }
    }
}
