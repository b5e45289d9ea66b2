/*
 * Failure callback given to switchRoomLock. It receives the Throwable reported when switching
 * fails.
 */
package com.maverick.room_ui.fragment

/* Function1 */
internal class SwitchGroupRoomLockTypeDialogFragmentSwitchRoomLockTypeClosure2x2(val fragment: SwitchGroupRoomLockTypeDialogFragment) : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {

    }
}
