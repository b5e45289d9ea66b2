/*
 * Callback that passes its fragment to RoomMenuDialogFragment.kickSeat when invoked.
 */
package com.maverick.room_ui.fragment

internal class RoomMenuDialogFragmentBindsClosure11x1(val fragment: RoomMenuDialogFragment) : () -> Unit {
    override fun invoke() {
        RoomMenuDialogFragment.kickSeat(fragment)
    }
}
