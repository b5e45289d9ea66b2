/*
 * Function object that triggers the fragment's primary seat action when invoked.
 */
package com.maverick.room.fragment

class GameRoomMenuDialogFragmentBindsClosure16x1(private val fragment: GameRoomMenuDialogFragment) : () -> Unit {

    override fun invoke() {
        fragment.onSeatPrimaryAction()
    }
}
