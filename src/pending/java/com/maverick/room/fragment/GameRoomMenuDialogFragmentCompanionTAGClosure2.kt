/*
 * Returns the companion object's canonical class name, which Java's canonicalName may leave null.
 */
package com.maverick.room.fragment

object GameRoomMenuDialogFragmentCompanionTAGClosure2 : () -> String? {
    override fun invoke(): String? = GameRoomMenuDialogFragment.Companion.javaClass.canonicalName
}
