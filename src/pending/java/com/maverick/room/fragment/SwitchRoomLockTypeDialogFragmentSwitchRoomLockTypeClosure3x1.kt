/*
 * Callable holding a fragment and lock type; invoking it only null-checks the fragment.
 */
package com.maverick.room.fragment

import java.util.Objects

class SwitchRoomLockTypeDialogFragmentSwitchRoomLockTypeClosure3x1(
    val fragment: SwitchRoomLockTypeDialogFragment,
    val lockType: Int?
) : () -> Unit {
    override fun invoke() {
        Objects.requireNonNull(fragment)
    }
}
