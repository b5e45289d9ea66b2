/*
 * Throwable callback holding a fragment; invoking it only null-checks the fragment, ignoring the
 * throwable.
 */
package com.maverick.room.fragment

import java.util.Objects

class SwitchRoomLockTypeDialogFragmentSwitchRoomLockTypeClosure3x2(
    val fragment: SwitchRoomLockTypeDialogFragment
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Objects.requireNonNull(fragment)
    }
}
