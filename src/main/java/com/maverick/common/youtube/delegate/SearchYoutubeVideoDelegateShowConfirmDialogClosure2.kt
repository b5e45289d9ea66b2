/*
 * Singleton callback that accepts a media item and does nothing with it.
 */
package com.maverick.common.youtube.delegate

import com.maverick.base.proto.LobbyProto

internal object SearchYoutubeVideoDelegateShowConfirmDialogClosure2 : (LobbyProto.MediaItemPB) -> Unit {
    override fun invoke(item: LobbyProto.MediaItemPB) {}
}
