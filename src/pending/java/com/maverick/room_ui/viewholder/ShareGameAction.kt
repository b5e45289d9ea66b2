/*
 * Builds the share payload for a game and publishes it on the view model's shareInfo LiveData. It
 * copies the player photos, then wraps the game, its times, the player count, the video JSON and
 * the optional track into ShareGameInfo, with origin 1.
 */
package com.maverick.room_ui.viewholder

import binding.Action
import android.text.TextUtils
import app.mapper.TrackMapper
import app.roomitem.RoomItem
import com.maverick.base.entity.ShareGameInfo
import com.maverick.base.entity.ShareInfo
import com.maverick.base.entity.TrackOnlineBean
import com.maverick.base.entity.soundcloud.SoundCloudTrackData
import com.maverick.base.util.JsonUtils

class ShareGameAction(
    val viewModel: GameSummaryViewModel,
    val gameInfo: RoomItem
) : Action {

    override fun call() {
        val shareInfo = ShareInfo()
        shareInfo.shareInfoUsersHead = gameInfo.userProfilePhotos

        // Stays null when there is no track or its dataJson is empty; otherwise the JSON is parsed
        // and mapped to track data.
        var newSoundInfo: SoundCloudTrackData? = null
        gameInfo.track?.let {
            if (!TextUtils.isEmpty(it.dataJson)) {
                newSoundInfo = TrackMapper.trackToTrackData(
                    JsonUtils.fromJson(
                        it.dataJson,
                        TrackOnlineBean::class.java
                    ).obj
                )
            }
        }

        val shareGameInfo = ShareGameInfo(
            gameInfo.gameBean,
            gameInfo.startTime,
            gameInfo.endTime,
            gameInfo.users?.size ?: 0,
            gameInfo?.youtubeVideoJson,
            newSoundInfo
        )

        shareInfo.shareGameInfo = shareGameInfo
        shareInfo.shareComeFrom = 1

        viewModel.shareInfo.value = shareInfo
    }

}
