package com.maverick.room_ui.adapter

// Supplies the tag taken from RoomElementsAdapter's companion.
internal object RoomElementsAdapterCompanionTAGClosure2 : () -> String? {
    /**
     * Returns the companion's class name, so the tag ends in "Companion".
     */
    override fun invoke(): String? {
        return RoomElementsAdapter.javaClass.canonicalName
    }
}
