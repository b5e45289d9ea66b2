package com.maverick.common.room.viewmodel

/**
 * Supplies the tag string lazily; the result is nullable because canonicalName can be null.
 */
internal object RoomViewModelCompanionTAGClosure2 : () -> String? {
    // Canonical name of RoomViewModel's companion object class
    override fun invoke(): String? {
        return RoomViewModel.javaClass.canonicalName
    }

}
