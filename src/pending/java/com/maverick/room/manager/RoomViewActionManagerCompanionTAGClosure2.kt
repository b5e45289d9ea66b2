/*
 * Supplies the canonical name of RoomViewActionManager's companion class as a string.
 */
package com.maverick.room.manager

object RoomViewActionManagerCompanionTAGClosure2 : Function0<String?> {
    override fun invoke(): String? {
        return RoomViewActionManager.Companion::class.java.canonicalName
    }
}
