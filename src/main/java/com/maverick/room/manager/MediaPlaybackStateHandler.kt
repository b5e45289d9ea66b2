/*
 * Turns room media sync updates into a one-time chat announcement when playback starts. For media
 * type 1 (video) or 2 (track), it posts an AtMessageEvent built from the response onto RxBus only
 * when the stored last-played type differs, the seek position is 0 and the status is 1. Any
 * status-1 update then records that type, and any other media type is ignored.
 */
package com.maverick.room.manager

import com.maverick.base.modules.CommonModule
import com.maverick.base.thirdparty.RxBus
import app.event.AtMessageEvent
import app.event.RoomMediaSync
import io.reactivex.functions.Consumer
import app.mapper.ChatMapper

class MediaPlaybackStateHandler(private val roomManager: RoomManagerImpl) : Consumer<RoomMediaSync> {
    override fun accept(obj: RoomMediaSync) {
        val msp = obj.response
        val mis = msp.chat.mediaItem
        when (mis.mediaType) {
            1 -> {
                val vis = mis.video
                val seekPosition = vis.seekTo
                val playStatus = vis.status
                // Example: the last type is 2 and a video arrives with seekTo 0 and status 1, so
                // one event is posted and the type becomes 1; a repeat of the same sync posts
                // nothing.
                if (CommonModule.service.getLastPlayMediaType() != 1 &&
                    seekPosition == 0L &&
                    playStatus == 1
                ) {
                    CommonModule.service.setLastPlayMediaType(1)
                    val chat = ChatMapper.fromMqttResponse(msp)
                    RxBus.getInstance().subject.onNext(AtMessageEvent(chat, 0, true))
                }
                // This also runs for resumed playback at a non-zero seek, so a later seek-0 start
                // of the same type is not announced.
                if (playStatus == 1) {
                    CommonModule.service.setLastPlayMediaType(1)
                }
            }
            2 -> {
                val track = mis.track
                val seekPosition = track.trackSeekTo
                val playStatus = track.trackStatus
                if (CommonModule.service.getLastPlayMediaType() != 2 &&
                    seekPosition == 0L &&
                    playStatus == 1
                ) {
                    CommonModule.service.setLastPlayMediaType(2)
                    val chat = ChatMapper.fromMqttResponse(msp)
                    RxBus.getInstance().subject.onNext(AtMessageEvent(chat, 0, true))
                }
                if (playStatus == 1) {
                    CommonModule.service.setLastPlayMediaType(2)
                }
            }
        }
    }
}
