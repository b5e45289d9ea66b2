/*
 * Routes a room request's outcome to exactly one of three callbacks: success when join is true,
 * otherwise openGame or failure depending on the response code.
 */
package com.maverick.home.viewmodel

import com.maverick.base.proto.LobbyProto

internal class HomeViewModelGameRoomRequestClosure5(
    private val success: () -> Unit,
    private val openGame: () -> Unit,
    private val failure: () -> Unit
) : (LobbyProto.EnumResponse, Boolean) -> Unit {
    override fun invoke(result: LobbyProto.EnumResponse, join: Boolean) {
        if (join) {
            success.invoke()
        } else {
            // Only OLD_USER_VERSION reaches openGame; every other code calls failure.
            if (result.code == LobbyProto.ResponseCode.OLD_USER_VERSION) {
                openGame.invoke()
            } else {
                failure.invoke()
            }
        }
    }
}
