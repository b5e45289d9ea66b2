/*
 * Wraps a success callback for a playlist-tracks fetch, logging the list size under the tracks
 * manager's tag before passing the list on.
 */
package com.maverick.soundcloud.manager

import com.maverick.base.thirdparty.soundcloud.model.TrackEntity
import com.maverick.base.util.LogUtil
import io.reactivex.functions.Consumer

class PlaylistTracksConsumer(private val onSuccess: (List<TrackEntity>) -> Unit) : Consumer<List<TrackEntity>> {
    override fun accept(t: List<TrackEntity>) {
        t.let {
            // An empty list is still logged, as size 0, and forwarded, so the callback must handle
            // an empty playlist.
            LogUtil.debugWithTag(SoundCloudTracksManager.TAG, "fetchPlaylistTracks size = ${it.size}")
            onSuccess(it)
        }
    }
}
