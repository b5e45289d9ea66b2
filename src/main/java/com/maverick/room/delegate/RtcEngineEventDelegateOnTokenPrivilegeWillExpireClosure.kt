/*
 * On a token-will-expire response, renews the engine token with AgoraRtcService's stored rtcToken.
 * It ignores the response and skips the call when there is no engine.
 */
package com.maverick.room.delegate

import com.maverick.agora.AgoraRtcService
import com.maverick.base.proto.LobbyProto

object RtcEngineEventDelegateOnTokenPrivilegeWillExpireClosure : (LobbyProto.EnumResponse) -> Unit {
    override fun invoke(it: LobbyProto.EnumResponse) {
        AgoraRtcService.rtcEngine?.renewToken(AgoraRtcService.rtcToken)
    }
}
