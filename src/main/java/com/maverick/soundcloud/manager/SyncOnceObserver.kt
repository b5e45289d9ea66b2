/*
 * Observes a media-item LiveData only once: the first change selects the item, rebuilt with the
 * given user-skip flag, unless it is null, and then removes this observer.
 */
package com.maverick.soundcloud.manager

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.maverick.base.modules.soundcloud.selectSoundCloudMusic
import com.maverick.base.proto.LobbyProto

class SyncOnceObserver(val userSkip: Boolean, val liveData: LiveData<LobbyProto.MediaItemPB?>) :
    Observer<LobbyProto.MediaItemPB?> {
    override fun onChanged(t: LobbyProto.MediaItemPB?) {
        t?.let {
            it.toBuilder().setIsUserSkip(userSkip).build().selectSoundCloudMusic()
        }
        liveData.removeObserver(this)
    }
}
