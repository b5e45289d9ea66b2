/*
 * Turns a suggested-YouTube-video event into a recommendation message for the room's chat. It logs
 * the video's channel id, then queues a VideoRecommendParam through MsgTaskManager. That task
 * carries the video's id, its title and the whole video object serialized to JSON.
 */
package com.maverick.room.manager

import com.maverick.base.event.SuggestPlayYouTubeVideoEvent
import com.maverick.base.util.JsonUtils
import com.maverick.base.util.LogUtil
import com.maverick.base.util.chat.ChatType
import com.maverick.mtask.MsgTaskManager
import com.maverick.mtask.param.VideoRecommendParam
import io.reactivex.functions.Consumer

class YouTubeSuggestionConsumer(private val roomManager: RoomManagerImpl) :
    Consumer<Any> {

    override fun accept(t: Any) {
        val youTubeVideo = (t as SuggestPlayYouTubeVideoEvent).youTubeVideo
        LogUtil.info(
            roomManager.logTag,
            "onSuggestPlayYouTubeVideo: youTubeVideo = ${youTubeVideo.channelId}"
        )
        // The room is read when the event arrives, so the recommendation goes to whichever room
        // the manager holds at that moment.
        val chatId = roomManager.roomId
        MsgTaskManager.sendTask(VideoRecommendParam().apply {
            // The chat type is sent as the ordinal of ChatType.ROOM_CHAT, so reordering that enum
            // changes the value sent.
            setChatId(ChatType.ROOM_CHAT.ordinal, chatId)
            setYoutubeVideoInfo(
                videoId = youTubeVideo.id,
                videoTitle = youTubeVideo.title,
                youtubeVideoJson = JsonUtils.toJson(youTubeVideo)
            )
        })
    }
}
