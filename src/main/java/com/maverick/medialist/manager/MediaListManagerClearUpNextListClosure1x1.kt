/*
 * Success handler for clearing the up-next list. It logs the enum response under the manager's
 * tag, then forwards it unchanged to onSuccess.
 */
package com.maverick.medialist.manager

import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil

internal class MediaListManagerClearUpNextListClosure1x1(
    private val manager: MediaListManager,
    private val onSuccess: (LobbyProto.EnumResponse) -> Unit
) : (LobbyProto.EnumResponse) -> Unit {
    override fun invoke(response: LobbyProto.EnumResponse) {
        LogUtil.debugWithTag(manager.logTag, "clearUpNextList success $response")
        onSuccess(response)
    }
}
