/*
 * Success callback given to switchRoomLock, holding the dialog and the chosen type.
 */
package com.maverick.room_ui.fragment

internal class SwitchGroupRoomLockTypeDialogFragmentSwitchRoomLockTypeClosure2x1(val fragment: SwitchGroupRoomLockTypeDialogFragment, val lockType: Int?): Function0<Unit> {
    override fun invoke() {

    }
}
