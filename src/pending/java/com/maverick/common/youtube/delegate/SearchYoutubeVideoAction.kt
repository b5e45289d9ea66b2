package com.maverick.common.youtube.delegate

import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseActivity
import com.maverick.base.entity.youtube.YouTubeVideo
import com.maverick.base.proto.LobbyProto

/**
 * Actions a search screen needs to share or queue a YouTube video.
 */
interface SearchYoutubeVideoAction {

    fun inviteFriendsToWatchYouTube(
        activity: BaseActivity,
        video: YouTubeVideo,
        onStartPlay: () -> Unit,
        onCancelPlay: () -> Unit
    )

    /**
     * Both callbacks default to no-ops, so callers may ignore the outcome.
     */
    fun addToMediaList(
        media: LobbyProto.MediaItemPB,
        onAdded: (LobbyProto.MediaItemPB) -> Unit = {},
        onFailed: (ApiResult.Failure) -> Unit = {}
    )
}
