/*
 * Callback that calls becomeHost on the room action delegate, if any, then dismisses the dialog
 * either way.
 */
package com.maverick.room_ui.fragment

internal class RoomMenuDialogFragmentBindsClosure2x1(val fragment: RoomMenuDialogFragment) : () -> Unit {
    override fun invoke() {
        fragment.getRoomActionDelegate()?.becomeHost()
        fragment.dismissAllowingStateLoss()
    }
}
