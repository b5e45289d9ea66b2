/*
 * Reports the fragment's user to any menu listener, then always dismisses the dialog.
 */
package com.maverick.room.fragment

class GameRoomMenuDialogFragmentBindsClosure13x1x1(private val fragment: GameRoomMenuDialogFragment) : () -> Unit {

    override fun invoke() {
        fragment.menuListener()?.onUserAction(fragment.user)
        fragment.dismissAllowingStateLoss()
    }
}
