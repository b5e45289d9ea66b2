/*
 * Supplies the canonical class name of RoomProvider's companion object on demand.
 */
package com.maverick.room

internal object RoomProviderCompanionTAGClosure2 : () -> String? {
    override fun invoke(): String? {
        return RoomProvider.Companion::class.java.canonicalName
    }
}
