/*
 * A singleton callback that accepts a LobbyProto.EnumResponse and discards it.
 */
package com.maverick.base.modules.medialist

import com.maverick.base.proto.LobbyProto

internal object IMediaListProviderDefaultImplsClosure23 : (LobbyProto.EnumResponse) -> Unit {
    override fun invoke(enumResponse: LobbyProto.EnumResponse) = Unit
}
