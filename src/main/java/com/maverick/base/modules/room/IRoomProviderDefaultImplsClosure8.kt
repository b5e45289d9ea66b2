/*
 * No-op default for enterPlayingRoomInCaseQuitByException's onSuccess; it ignores the response.
 */
package com.maverick.base.modules.room

import com.maverick.base.proto.LobbyProto

internal object IRoomProviderDefaultImplsClosure8 : (LobbyProto.EnumResponse) -> Unit {
    override fun invoke(it: LobbyProto.EnumResponse) {}
}
