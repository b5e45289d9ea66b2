package com.maverick.room.fragment

import java.util.Objects

class SwitchGroupRoomLockTypeDialogFragmentSwitchRoomLockTypeClosure2x1(
    val fragment: SwitchGroupRoomLockTypeDialogFragment,
    val lockType: Int?
) : () -> Unit {
    override fun invoke() {
        // Only checks the fragment reference; the lock type is not read here
        Objects.requireNonNull(fragment)
    }
}
