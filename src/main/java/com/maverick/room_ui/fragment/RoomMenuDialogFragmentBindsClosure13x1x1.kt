/*
 * Callback that asks the room action delegate, if one exists, to promote fragment.user to host,
 * then dismisses the menu.
 */
package com.maverick.room_ui.fragment

internal class RoomMenuDialogFragmentBindsClosure13x1x1(val fragment: RoomMenuDialogFragment) : () -> Unit {
    override fun invoke() {
        fragment.getRoomActionDelegate()?.promoteToHost(fragment.user)
        fragment.dismissAllowingStateLoss()
    }
}
