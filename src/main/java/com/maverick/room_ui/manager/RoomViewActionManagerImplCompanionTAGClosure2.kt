/*
 * Returns the canonical Java class name of the manager's companion object, as a nullable string.
 */
package com.maverick.room_ui.manager

internal object RoomViewActionManagerImplCompanionTAGClosure2 : Function0<String?> {
    override fun invoke(): String? {
        return RoomViewActionManagerImpl.Companion.javaClass.canonicalName
    }
}
