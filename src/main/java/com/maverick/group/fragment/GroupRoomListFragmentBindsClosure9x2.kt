/*
 * Callback that casts its receiver to GroupRoomListFragment and shows its loading dialog.
 */
package com.maverick.group.fragment

internal class GroupRoomListFragmentBindsClosure9x2(private val receiver: Any) : () -> Unit {
    override fun invoke() {
        (receiver as GroupRoomListFragment).loadingDialog.show()
    }
}
