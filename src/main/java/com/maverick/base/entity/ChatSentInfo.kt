/*
 * Records a message sent to a group at a time; the optional track, playlist and suggestion flag
 * sit outside data-class equality.
 */
package com.maverick.base.entity

import com.maverick.base.thirdparty.soundcloud.model.PlaylistEntity
import com.maverick.base.thirdparty.soundcloud.model.TrackEntity

data class ChatSentInfo constructor(
    val groupId: String,
    val msgContent: String,
    val sentTime: Long
) {
    var suggestPlaylist = false
    var track: TrackEntity? = null
    var playlist: PlaylistEntity? = null
}
