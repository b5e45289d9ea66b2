/*
 * First callback given to switchRoomLock; it keeps the fragment and the lock code read at tap
 * time.
 */
package com.maverick.room_ui.fragment

class SwitchRoomLockTypeDialogFragmentSwitchRoomLockTypeClosure2x1(val fragment: SwitchRoomLockTypeDialogFragment, val lockType: Int?) : Function0<Unit> {

    override fun invoke() {
    }
}
