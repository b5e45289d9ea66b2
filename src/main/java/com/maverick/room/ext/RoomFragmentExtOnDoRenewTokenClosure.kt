/*
 * Renews the RTC engine's token with the stored token when invoked, ignoring the response
 * argument.
 */
package com.maverick.room.ext

import com.maverick.agora.AgoraRtcService
import com.maverick.base.proto.LobbyProto

object RoomFragmentExtOnDoRenewTokenClosure : (LobbyProto.EnumResponse) -> Unit {

    override fun invoke(response: LobbyProto.EnumResponse) {
        AgoraRtcService.rtcEngine?.renewToken(AgoraRtcService.rtcToken)
    }
}
