/*
 * Callback that runs the fragment's dropToAudience method when invoked.
 */
package com.maverick.room_ui.fragment

internal class RoomMenuDialogFragmentBindsClosure16x1(val fragment: RoomMenuDialogFragment) : () -> Unit {
    override fun invoke() {
        fragment.dropToAudience()
    }
}
