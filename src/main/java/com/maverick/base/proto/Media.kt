/*
 * Holds one media attachment and fills it from a MediaPB through parse, which
 * AbstractMessage.fromPB calls before returning the same object.
 */
package com.maverick.base.proto

import android.text.TextUtils
import androidx.annotation.Keep

@Keep
class Media(
    var audio: String = "",
    var mediaDuration: Int = 0,
    var gif: Sticker? = null,
    var image: String = "",
    var video: String = "",
    var width: Int = 0,
    var height: Int = 0,
    var md5: String = "",
    var songTitle: String = "",
    var moderationStatus: Int = 0
) : AbstractMessage<LobbyProto.MediaPB, Media>() {
    override fun parse(pb: LobbyProto.MediaPB) {
        this.audio = pb.audio
        // The wire field is named length but is stored as mediaDuration.
        this.mediaDuration = pb.length
        this.width = pb.width
        this.height = pb.height
        this.moderationStatus = pb.moderationStatus
        // A sticker is built only when the nested gif has a non-empty id, so an unset gif leaves
        // the current value, null by default.
        if (!TextUtils.isEmpty(pb.gif.id)) {
            this.gif = Sticker().fromPB(pb.gif)
        }
        // Unlike audio above, these strings are copied only when non-empty, so an empty wire value
        // keeps whatever the object already held.
        if (!TextUtils.isEmpty(pb.image)) {
            this.image = pb.image
        }
        if (!TextUtils.isEmpty(pb.video)) {
            this.video = pb.video
        }
        if (!TextUtils.isEmpty(pb.md5)) {
            this.md5 = pb.md5
        }
        if (!TextUtils.isEmpty(pb.songTitle)) {
            this.songTitle = pb.songTitle
        }
    }
}
