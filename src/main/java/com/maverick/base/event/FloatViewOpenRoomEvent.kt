package com.maverick.base.event

/**
 * Open room from float view Event
 */
class FloatViewOpenRoomEvent {
}
