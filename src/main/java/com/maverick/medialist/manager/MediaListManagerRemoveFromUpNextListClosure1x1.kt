/*
 * Success callback for removing from the up-next list: it logs the response under the manager's
 * tag, then forwards it unchanged to the wrapped onSuccess.
 */
package com.maverick.medialist.manager

import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil

internal class MediaListManagerRemoveFromUpNextListClosure1x1(
    private val manager: MediaListManager,
    private val onSuccess: (LobbyProto.EnumResponse) -> Unit
) : (LobbyProto.EnumResponse) -> Unit {
    override fun invoke(response: LobbyProto.EnumResponse) {
        LogUtil.debugWithTag(manager.logTag, "removeFromUpNextList success $response")
        onSuccess.invoke(response)
    }
}
