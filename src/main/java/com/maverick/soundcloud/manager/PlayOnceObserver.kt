/*
 * One-shot LiveData observer: on the first change it selects a non-null media item rebuilt with
 * the user-skip flag, then unregisters itself even when the value was null.
 */
package com.maverick.soundcloud.manager

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.maverick.base.modules.soundcloud.selectSoundCloudMusic
import com.maverick.base.proto.LobbyProto

class PlayOnceObserver(val isUserSkip: Boolean, val liveData: LiveData<LobbyProto.MediaItemPB?>) :
    Observer<LobbyProto.MediaItemPB?> {

    override fun onChanged(t: LobbyProto.MediaItemPB?) {
        t?.let {
            it.toBuilder().setIsUserSkip(isUserSkip).build().selectSoundCloudMusic()
        }
        liveData.removeObserver(this)
    }

}
