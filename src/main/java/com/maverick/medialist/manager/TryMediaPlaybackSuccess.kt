/*
 * Wraps a playback success callback so the returned item is logged under the manager's tag before
 * the caller's handler runs.
 */
package com.maverick.medialist.manager

import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil

internal fun tryMediaPlaybackSuccess(
    manager: MediaListManager,
    onSuccess: (LobbyProto.MediaItemPB) -> Unit
): (LobbyProto.MediaItemPB) -> Unit = {
    LogUtil.debugWithTag(
        manager.logTag,
        "tryMediaPlayback success $it"
    )
    onSuccess(it)
}
