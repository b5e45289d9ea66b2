package com.maverick.soundcloud.controller

import com.maverick.base.util.chat.ChatType
import com.maverick.mtask.MsgTaskManager
import com.maverick.mtask.param.SoundCloudSyncParam
import com.maverick.soundcloud.manager.SoundCloudPlaybackManager

/**
 * Broadcasts the local player state to the room. Only a client with media control permission
 * sends anything; the position goes out in seconds.
 */
internal object SoundCloudSyncLock {

    /**
     * Sends status (1 playing, 2 paused, 3 refresh) at the current position.
     */
    fun sync(status: Int) {
        send(status, SoundCloudPlaybackManager.getCurrentPositionSeconds().toLong(), false)
    }

    /**
     * Sends a freshly loaded track as playing from seekTo seconds; isUserSkip tells the others the
     * track changed because a user skipped.
     */
    fun sync(seekTo: Long, isUserSkip: Boolean) {
        send(1, seekTo, isUserSkip)
    }

    private fun send(status: Int, seekTo: Long, isUserSkip: Boolean) {
        val manager = SoundCloudPlaybackManager
        if (!manager.hasMediaControlPermission()) return
        MsgTaskManager.sendTask(SoundCloudSyncParam().apply {
            setChatId(ChatType.ROOM_CHAT.ordinal, manager.getCurrentRoomId())
            setUser(manager.getCurrentMediaItem().user)
            setIsUserSkip(isUserSkip)
            setMusicInfo(
                manager.getCurrentSeqId(),
                manager.getCurrentTrack(),
                status,
                seekTo,
                manager.isAutoPlay()
            )
        })
    }
}
