/*
 * Function object that triggers the fragment's secondary seat action when invoked.
 */
package com.maverick.room.fragment

class GameRoomMenuDialogFragmentBindsClosure11x1(private val fragment: GameRoomMenuDialogFragment) : () -> Unit {

    override fun invoke() {
        fragment.onSeatSecondaryAction()
    }
}
