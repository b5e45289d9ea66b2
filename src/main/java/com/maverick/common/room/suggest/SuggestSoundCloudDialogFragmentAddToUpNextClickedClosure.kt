/*
 * Provides a success callback for adding a media item that ignores the item.
 */
package com.maverick.common.room.suggest

import com.maverick.base.proto.LobbyProto

internal object SuggestSoundCloudDialogFragmentAddToUpNextClickedClosure : (LobbyProto.MediaItemPB) -> Unit {
    override fun invoke(mediaItem: LobbyProto.MediaItemPB) {
        // 添加成功后不做额外处理
    }

}
