/*
 * Callback for the next media item: when one exists, it rebuilds the item with the user-skip flag
 * and selects it for playback; null does nothing.
 */
package com.maverick.soundcloud.manager

import com.maverick.base.modules.soundcloud.selectSoundCloudMusic
import com.maverick.base.proto.LobbyProto

internal class SoundCloudPlaybackManagerNextClosure1x2(val isUserSkip: Boolean) : (LobbyProto.MediaItemPB?) -> Unit {
    override fun invoke(hasNext: LobbyProto.MediaItemPB?) {
        if (hasNext != null) {
            hasNext.toBuilder().setIsUserSkip(isUserSkip).build().selectSoundCloudMusic()
        }
    }

}
