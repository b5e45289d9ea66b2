/*
 * Response callback that ignores the response and renews the Agora engine with
 * AgoraRtcService.token, skipping when no engine exists.
 */
package com.maverick.room_ui.ext

import com.maverick.agora.AgoraRtcService
import com.maverick.base.proto.LobbyProto

object RoomFragmentExtOnDoRenewTokenClosure : (LobbyProto.EnumResponse) -> Unit {
    override fun invoke(it: LobbyProto.EnumResponse) {
        val engine = AgoraRtcService.rtcEngine
        if (engine != null) {
            engine.renewToken(AgoraRtcService.token)
        }
    }
}
