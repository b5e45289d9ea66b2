/*
 * Forwards a recommendation only when its track payload names a track kind. The track's dataJson
 * is parsed for a kind string, and only a match sets trackEntity; after that the
 * CommonChatProcessor handling runs and a MediaItemAddToSuggestedEvent is posted.
 */
package com.maverick.base.message.response.processor

import com.maverick.base.modules.soundcloud.toPlayListEntity
import com.maverick.base.modules.soundcloud.trackPBToPlayListEntity
import com.maverick.base.modules.soundcloud.trackPBToTrackEntity
import com.maverick.base.proto.LobbyProto.MQTTResponse
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.soundcloud.model.TrackEntity
import com.maverick.base.util.LogUtil
import app.event.MediaItemAddToSuggestedEvent
import app.mapper.ChatMapper
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

class TrackRecommendProcessor(response: MQTTResponse) : CommonChatProcessor(response) {

    @Throws(JSONException::class)
    override suspend fun process2(topic: String) {
        val mapper = ChatMapper.fromMqttResponse(response)
        var trackEntity: TrackEntity? = null
        val track = mapper.track
        track?.playlist?.let {
            it.toPlayListEntity()
        }
        track?.let {
            // Throws JSONException when dataJson is not a JSON object, which process2 declares.
            val json = JSONObject(it.dataJson)
            val obj1 = json.opt("obj")
            val obj = if (obj1 is JSONObject) {
                obj1
            } else {
                null
            }
            // kind is read from the nested obj when obj is an object, otherwise from the top
            // level; a non-string kind becomes empty text.
            var kind = (obj ?: json).opt("kind")
            kind = if (kind is String) {
                kind
            } else {
                null
            }
            val kindText = kind ?: ""
            when {
                // This is checked before playlist, so a kind holding both words counts as a track;
                // {"obj":{"kind":"Track"}} lowercases to "track" and matches here.
                kindText.lowercase(Locale.getDefault()).contains("track") -> {
                    trackEntity = track.trackPBToTrackEntity()
                }
                kindText.lowercase(Locale.getDefault()).contains("playlist") -> {
                    track.trackPBToPlayListEntity()
                }
                else -> {}
            }
        }
        // Only recommendations that resolve to a track are forwarded
        if (trackEntity == null) {
            // A null track, a playlist or an empty kind all end here, with nothing posted.
            return
        }

        super.process2(topic)

        LogUtil.info("MqttProcessor", "收到 TrackRecommendProcessor ：$response")
        RxBus.getInstance().post(MediaItemAddToSuggestedEvent(response))
    }
}
