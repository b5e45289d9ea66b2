/*
 * A callback that only puts the manager into its loading state.
 */
package com.maverick.home.manager

class HomeViewActionManagerOnCreateGroupRoomClosure2(private val receiver: HomeViewActionManager) :
    () -> Unit {
    override fun invoke() {
        receiver.showLoading()

    }
}
