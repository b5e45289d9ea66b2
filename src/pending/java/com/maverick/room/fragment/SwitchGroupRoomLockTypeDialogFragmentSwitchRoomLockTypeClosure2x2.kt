package com.maverick.room.fragment

import java.util.Objects

class SwitchGroupRoomLockTypeDialogFragmentSwitchRoomLockTypeClosure2x2(val fragment: SwitchGroupRoomLockTypeDialogFragment) :
    (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        // Only checks the fragment reference; the error itself is ignored
        Objects.requireNonNull(fragment)
    }

}
