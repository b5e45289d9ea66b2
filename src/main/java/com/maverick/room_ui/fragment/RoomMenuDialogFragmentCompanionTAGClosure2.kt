/*
 * Supplies the canonical class name of RoomMenuDialogFragment's companion object, possibly null.
 */
package com.maverick.room_ui.fragment

internal object RoomMenuDialogFragmentCompanionTAGClosure2 : () -> String? {
    override fun invoke(): String? = RoomMenuDialogFragment.Companion.javaClass.canonicalName
}
