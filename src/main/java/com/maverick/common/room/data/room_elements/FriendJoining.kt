/*
 * Seat-shaped element built from one constant id string, which @JvmField exposes as a static
 * field.
 */
package com.maverick.common.room.data.room_elements

class FriendJoining : SeatShapedElement(elementIdOfFriendJoining) {
    companion object {
        @JvmField
        val elementIdOfFriendJoining = "elementIdOfFriendJoining"
    }
}
