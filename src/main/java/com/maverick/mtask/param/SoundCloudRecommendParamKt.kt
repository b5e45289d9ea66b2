/*
 * Classifies a recommendation by which of its two entities are present: track only, track within a
 * playlist, or playlist only; both null matches none of the three.
 */
@file:JvmName("SoundCloudRecommendParamKt")

package com.maverick.mtask.param

import com.maverick.base.thirdparty.soundcloud.model.PlaylistEntity
import com.maverick.base.thirdparty.soundcloud.model.TrackEntity

/**
 * 推荐单个音乐
 */
fun isSuggestSingleSong(trackEntity: TrackEntity?, playListEntity: PlaylistEntity?): Boolean {
    return trackEntity != null && playListEntity == null
}

/**
 * 推荐播单中的歌
 */
fun isSuggestSongInPlayList(trackEntity: TrackEntity?, playListEntity: PlaylistEntity?): Boolean {
    return trackEntity != null && playListEntity != null
}

/**
 * 推荐播单
 */
fun isSuggestPlayList(trackEntity: TrackEntity?, playListEntity: PlaylistEntity?): Boolean {
    return trackEntity == null && playListEntity != null
}
