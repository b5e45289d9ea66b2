/*
 * Notifies any menu listener of a room action, then always dismisses the dialog.
 */
package com.maverick.room.fragment

class GameRoomMenuDialogFragmentBindsClosure2x1(private val fragment: GameRoomMenuDialogFragment) : () -> Unit {

    override fun invoke() {
        fragment.menuListener()?.onRoomAction()
        fragment.dismissAllowingStateLoss()
    }
}
