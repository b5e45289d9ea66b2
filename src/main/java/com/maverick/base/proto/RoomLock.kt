/*
 * Maps room lock modes to Int codes: public 0, locked 1, friends 2.
 */
package com.maverick.base.proto

enum class RoomLock constructor(val value: Int) {
    ROOM_LOCK_PUBLIC(0),
    ROOM_LOCK_LOCKED(1),
    ROOM_LOCK_FRIENDS(2) ;
}
