/*
 * Serializable base whose equality and hash depend only on the mutable elementId, so changing it
 * breaks lookups in hash-based collections.
 */
package com.maverick.common.room.data.room_elements

import java.io.Serializable

abstract class RoomElement(elementId: String) : Serializable {
    var elementId: String

    init {
        this.elementId = elementId
    }

    /**
     * Any argument that is not a RoomElement falls back to identity and never matches.
     */
    override fun equals(obj: Any?): Boolean {
        return if (obj is RoomElement) {
            elementId == obj.elementId
        } else super.equals(obj)
    }

    override fun hashCode(): Int {
        return elementId.hashCode()
    }
}
