/*
 * A callback that only puts the manager into its loading state when invoked.
 */
package com.maverick.home.manager

class HomeViewActionManagerOnCreateGroupRoomClosure3(private val receiver: HomeViewActionManager) :
    () -> Unit {
    override fun invoke() {
        receiver.showLoading()

    }
}
