/*
 * Exposes one lazily created RoomCallEventDelegate through a read-only top-level property.
 */
package com.maverick.room

import com.maverick.room.delegate.RoomCallEventDelegate

private val _roomCallEventDelegate by lazy {
    RoomCallEventDelegate()
}
val roomCallEventDelegate: RoomCallEventDelegate
    get() = _roomCallEventDelegate
