/*
 * Function object that passes a network error, together with the room lock type captured at
 * construction, to HomeViewActionManager.onCreateRoomError.
 */
package com.maverick.home.manager

import com.maverick.base.http.Errors

class OpenGameAndInviteErrorHandler(private val manager: HomeViewActionManager, private val roomLockType: Int) :
    (Errors.NetworkError) -> Unit {
    override fun invoke(error: Errors.NetworkError) {
        manager.onCreateRoomError(error, roomLockType)
    }

}
