/*
 * Seat-shaped element built from one constant id, exposed as a static field to Java callers.
 */
package com.maverick.common.room.data.room_elements

class AddSpeaker : SeatShapedElement(elementIdOfAddSpeaker) {
    companion object {
        @JvmField
        val elementIdOfAddSpeaker = "elementIdOfAddSpeaker"
    }
}
