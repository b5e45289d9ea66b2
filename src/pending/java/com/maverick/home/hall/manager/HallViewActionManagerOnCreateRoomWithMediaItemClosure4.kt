/*
 * An error callback that passes the NetworkError unchanged to manager.onNetworkError.
 */
package com.maverick.home.hall.manager

import com.maverick.base.http.Errors

class HallViewActionManagerOnCreateRoomWithMediaItemClosure4(
    private val manager: HallViewActionManager
) : (Errors.NetworkError) -> Unit {

    override fun invoke(error: Errors.NetworkError) {
        manager.onNetworkError(error)
    }
}
