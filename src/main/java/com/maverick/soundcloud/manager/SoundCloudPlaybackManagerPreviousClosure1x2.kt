/*
 * Callback for the previous media item: if one exists, it rebuilds the item with the user-skip
 * flag and selects it for playback; null is ignored.
 */
package com.maverick.soundcloud.manager

import com.maverick.base.modules.soundcloud.selectSoundCloudMusic
import com.maverick.base.proto.LobbyProto

internal class SoundCloudPlaybackManagerPreviousClosure1x2(val isUserSkip: Boolean)  : (LobbyProto.MediaItemPB?) -> Unit {

    override fun invoke(hasPrevious: LobbyProto.MediaItemPB?) {
        if (hasPrevious != null) {
            hasPrevious.toBuilder().setIsUserSkip(isUserSkip).build().selectSoundCloudMusic()
        }
    }

}
