/*
 * Keeps shared, process-wide caches in one singleton: concurrent maps of click times and of track
 * and playlist entities keyed by id, and a set of playlist ids read from stored JSON.
 * removeRoomAddedTrack2 is its only method, and it only removes entries from roomAddedTracks,
 * logging each removal.
 */
package app.clicktrack

import com.google.gson.Gson
import com.maverick.base.thirdparty.soundcloud.model.PlaylistEntity
import com.maverick.base.thirdparty.soundcloud.model.TrackEntity
import com.maverick.base.util.ContactUtil
import com.maverick.base.util.HashSetTypeToken
import com.maverick.base.util.JsonUtils
import com.maverick.base.util.LogUtil
import java.util.concurrent.ConcurrentHashMap

object ClickTracker {
    var TAG: String = "ClickManager"
    var clickTimes: ConcurrentHashMap<String, Long> = ConcurrentHashMap()
    var trackEntities: ConcurrentHashMap<String, TrackEntity?> = ConcurrentHashMap()
    var playlistEntities: ConcurrentHashMap<String?, PlaylistEntity?> = ConcurrentHashMap()
    var fetchedTracks: ConcurrentHashMap<String, TrackEntity?> = ConcurrentHashMap<String, TrackEntity?>()
    var roomAddedTracks: ConcurrentHashMap<String?, TrackEntity> = ConcurrentHashMap()
    /**
     * Built once, on first access to ClickTracker. The stored string for the key, defaulting to an
     * empty HashSet passed through JsonUtils.toJson, is parsed by Gson using HashSetTypeToken's
     * type. Unlike the maps, a HashSet is not a concurrent collection.
     */
    var myPlaylistIds: HashSet<String?> = Gson().fromJson<HashSet<String?>>(
        ContactUtil.getString(
            "key_my_play_list_id",
            JsonUtils.toJson(HashSet<Any>())
        ),
        HashSetTypeToken().type
    )
    var initialized: Boolean? = false

    /**
     * A null trackId, or an id with no entry, does nothing. Any Throwable is caught and dropped,
     * so callers get no sign of failure.
     */
    fun removeRoomAddedTrack2(trackId: String?) {
        try {
            if (trackId != null) {
                val trackEntity = roomAddedTracks[trackId]
                if (trackEntity != null) {
                    roomAddedTracks.remove(trackId)
                    LogUtil.info(TAG, "removeRoomAddedTrack()---   22 trackId = $trackId")
                }
            }
        } catch (ignored: Throwable) {
        }
    }
}
