/*
 * Receives room media sync events from the bus and sends this client's SoundCloud player state to
 * the room. Incoming events are moved to the main thread and sampled once per second. They are
 * then filtered to the current room or group and to SoundCloud items, and handed to
 * SyncEventConsumer, which calls the registered handlers. Outgoing state is built as a
 * SoundCloudSyncParam and queued with MsgTaskManager, either from sendSyncTask or from a
 * SyncHandler message.
 */
package com.maverick.soundcloud.controller

import android.os.Handler
import android.os.Message
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.chat.ChatType
import com.maverick.mtask.MsgTaskManager
import com.maverick.mtask.param.SoundCloudSyncParam
import com.maverick.soundcloud.manager.ServiceHolder
import com.maverick.soundcloud.manager.SoundCloudPlaybackManager
import app.event.RoomMediaSync
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class SoundCloudSyncController {
    internal val tag: String = "SoundCloudSyncController"

    constructor() {
        // Sampling keeps only the latest event in each one-second window, so earlier events in
        // that window are dropped before the room and type filters run.
        RxBus.getInstance().toObservable(RoomMediaSync::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .sample(1000, TimeUnit.MILLISECONDS)
            .filter(RoomMatchPredicate(this))
            .filter(SoundCloudTypePredicate)
            .subscribe(SyncEventConsumer(this))

    }

    /**
     * SyncEventConsumer calls each handler in this list, in list order, for every event that
     * passes the filters.
     */
    internal val handlers: MutableList<MediaSyncHandler> = ArrayList()
    internal val handler: Handler = SyncHandler()

    fun sendSyncTask(isMySelfUpdate: Boolean) {
        // Only an update made by this client is sent, and only with media control permission. It
        // passes the sequence id, status 3 and the auto-play flag, but no track or position.
        if (isMySelfUpdate) {
            val manager = SoundCloudPlaybackManager
            if (manager.hasMediaControlPermission()) {
                val param = SoundCloudSyncParam()
                param.setChatId(ChatType.ROOM_CHAT.ordinal, manager.getCurrentRoomId())
                param.setUser(manager.getCurrentMediaItem().user)
                param.setMusicInfo(manager.getCurrentSeqId(), trackStatus = 3, autoplay = manager.isAutoPlay())

                MsgTaskManager.sendTask(param)
            }
        }
    }

    internal class SyncHandler : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // arg1 holds the position in milliseconds and is sent in whole seconds, so 65432
                // becomes 65. The state is 1 while the service reports playing, and 2 otherwise,
                // including when no service is bound.
                TAG -> {
                    val time = msg.arg1.toLong()
                    val manager = SoundCloudPlaybackManager
                    if (manager.hasMediaControlPermission()) {
                        val service = ServiceHolder.service
                        val state = if (service?.isPlaying() == true) {
                            1
                        } else {
                            2
                        }
                        val param = SoundCloudSyncParam()
                        param.setChatId(ChatType.ROOM_CHAT.ordinal, manager.getCurrentRoomId())
                        param.setUser(manager.getCurrentMediaItem().user)
                        param.setMusicInfo(
                            manager.getCurrentSeqId(),
                            manager.getCurrentTrack(),
                            state,
                            (time / 1000),
                            manager.isAutoPlay()
                        )

                        MsgTaskManager.sendTask(param)
                    }
                }
            }
        }


    }

    companion object {
        const val TAG: Int = 1
    }
}
