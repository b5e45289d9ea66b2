/*
 * Wraps a room title as a room element; every title shares the fixed id elementIdOfTitle, so
 * equality also compares the text.
 */
package com.maverick.common.room.data.room_elements

data class Title(val title: String) : RoomElement(elementIdOfTitle) {
    companion object {
        const val elementIdOfTitle = "elementOfTitle"
    }

    override fun equals(other: Any?): Boolean {
        val baseEquals = super.equals(other)
        return if (baseEquals) {
            other is Title && this.title == other.title
        } else {
            false
        }
    }
}
