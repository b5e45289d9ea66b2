/*
 * Keeps per-user, per-room usage counters as JSON strings in ContactUtil storage. The key is the
 * prefix, the user id and a room id joined by underscores. `init` seeds an empty record for a
 * room. `accumulateDurations` reads the record of the room manager's current room, adds one tick
 * to each counter whose condition holds, and writes it back through `saveMetaData`. The object's
 * init block also feeds qualifying heartbeats to `ResetConsumer.instance`.
 */
package com.maverick.room.utils

import android.os.RemoteException
import com.google.gson.Gson
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.room.IRoomProvider
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AccountManager
import com.maverick.base.util.ContactUtil
import com.maverick.base.util.HeartBeatEvent
import com.maverick.room.delegate.RoomManagerDelegate
import com.maverick.room.manager.RoomManagerImpl
import com.maverick.soundcloud.manager.ServiceHolder
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Stores room meta data per user and room
 */
object RoomMetaDataStore {
    /**
     * Delegate backing `roomManager`; `getKey` reads the room id through it, so every key built
     * from `getKey` follows whichever room the manager currently holds.
     */
    private val roomManagerDelegate = RoomManagerDelegate()
    val roomManager: RoomManagerImpl by roomManagerDelegate

    /**
     * Runs once, on first access to the object. Heartbeats are observed on the main thread and
     * pass only when the count is a positive multiple of 1000 and the user is in an active room.
     * The subscription is kept for as long as the object lives.
     */
    init {
        RxBus.getInstance().toObservable(HeartBeatEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(ThousandthCountPredicate)
            .filter(ActiveRoomGatePredicate)
            .subscribe(ResetConsumer.instance)
    }

    /**
     * Called when the room screen is set up. The first call starts the heartbeat counting of the
     * init block; a room that has no stored record yet gets a fresh one, while a record kept from
     * an earlier stay in the same room goes on counting.
     */
    fun init(room: LobbyProto.RoomPB) {
        // Example: user "u1" and room "r9" give the key "key_room_meta_data_u1_r9". This must
        // match the key layout of `getKey` and `loadMetaData`.
        val key = listOf(
            "key_room_meta_data",
            AccountManager.getUserId(),
            room.roomId
        ).joinToString("_")
        // Writes only when nothing is stored (the empty-string default), so a record left from an
        // earlier stay in the same room keeps its counts.
        if (ContactUtil.getString(key, "").isEmpty()) {
            ContactUtil.putString(key, Gson().toJson(IRoomProvider.RoomMetaData(), IRoomProvider.RoomMetaData::class.java))
        }
    }

    /**
     * Key for the current room, taken from `roomManager` rather than from a parameter.
     */
    fun getKey(): String {
        return listOf(
            "key_room_meta_data",
            AccountManager.getUserId(),
            roomManager.roomId
        ).joinToString("_")
    }

    /**
     * Reads the record for any room id, falling back to a fresh default record when none is
     * stored; it does not write anything back.
     */
    fun loadMetaData(roomId: String): IRoomProvider.RoomMetaData {
        val key = listOf(
            "key_room_meta_data",
            AccountManager.getUserId(),
            roomId
        ).joinToString("_")
        return Gson().fromJson(
            ContactUtil.getString(key, Gson().toJson(IRoomProvider.RoomMetaData(), IRoomProvider.RoomMetaData::class.java)),
            IRoomProvider.RoomMetaData::class.java
        )
    }

    /**
     * Each call is one tick. At most one media mode is counted, checked in the order SoundCloud,
     * YouTube, then screen share. Video chat and staying time are counted independently of the
     * mode. The caller decides how often ticks happen.
     */
    @Throws(RemoteException::class)
    fun accumulateDurations() {
        val metaData = Gson().fromJson(
            ContactUtil.getString(getKey(), Gson().toJson(IRoomProvider.RoomMetaData(), IRoomProvider.RoomMetaData::class.java)),
            IRoomProvider.RoomMetaData::class.java
        )

        if (RoomModule.service.isInSoundCloudMode()) {
            // A missing SoundCloud service counts as not playing.
            val isSoundCloudPlaying = ServiceHolder.service?.isPlaying() ?: false
            metaData.soundCloudListenDuration += if (isSoundCloudPlaying) 1L else 0L
        } else if (RoomModule.service.isInYouTubeMode()) {
            // The player state is an int, compared against the enum's ordinal, so it only counts
            // while the state is exactly PLAYING.
            val isPlaying = RoomModule.service.getYouTubePlayerState() == PlayerConstants.PlayerState.PLAYING.ordinal
            metaData.watchYouTubeDuration += if (isPlaying) 1L else 0L
        } else if (RoomModule.service.isInScreenShareMode()) {
            // The local sharer counts toward sharing and everyone else toward watching. The
            // boolean flags are only ever set to true here, never cleared.
            if (RoomModule.service.isScreenSharingByMe()) {
                metaData.sharedScreen = true
                metaData.shareScreenDuration++
            } else {
                metaData.watchedScreenShare = true
                metaData.watchScreenShareDuration++
            }
        }

        if (RoomModule.service.isLocalUserInVideoChat()) {
            metaData.videoChatDuration++
        }
        // Incremented on every call, whatever the mode.
        metaData.roomStayingDuration++
        saveMetaData(metaData)
    }

    /**
     * Always saves under the current room's key, so a record loaded for another room id via
     * `loadMetaData` and passed in here lands under the current room.
     */
    fun saveMetaData(metaData: IRoomProvider.RoomMetaData) {
        val key = getKey()
        ContactUtil.putString(key, Gson().toJson(metaData, IRoomProvider.RoomMetaData::class.java))
    }
}
