package com.maverick.common.viewmodel

import com.maverick.base.proto.LobbyProto

/**
 * Event posted on the RxBus when a feed post was uploaded: the feed as the server returned it,
 * plus the local cover image and video paths of the upload, which the server data lacks.
 */
class CoverVideoPair(val feedPb: LobbyProto.FeedPB, val coverPath: String, val videoPath: String) {

    /** The uploaded feed (same as [feedPb]). */
    val feed: LobbyProto.FeedPB
        get() = feedPb
}
