/*
 * Adapts showLoading on the captured manager into a callback that takes no arguments.
 */
package com.maverick.home.manager

internal class HomeViewActionManagerOnOpenGroupRoomBySearchClosure7(private val receiver: HomeViewActionManager): Function0<Unit> {
    override fun invoke() {
        receiver.showLoading()
    }
}
