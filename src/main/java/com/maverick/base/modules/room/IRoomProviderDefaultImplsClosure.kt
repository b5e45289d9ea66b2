/*
 * No-op default for createRoom's onSuccess; it ignores the given room.
 */
package com.maverick.base.modules.room

import com.maverick.base.proto.LobbyProto

internal object IRoomProviderDefaultImplsClosure : (LobbyProto.RoomPB) -> Unit {
    override fun invoke(it: LobbyProto.RoomPB) {}
}
