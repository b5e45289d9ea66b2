/*
 * Second callback given to switchRoomLock; it takes a Throwable and keeps the fragment.
 */
package com.maverick.room_ui.fragment

class SwitchRoomLockTypeDialogFragmentSwitchRoomLockTypeClosure2x2(val fragment: SwitchRoomLockTypeDialogFragment) : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
    }
}
