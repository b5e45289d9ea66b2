package com.maverick.soundcloud.manager

import com.maverick.base.thirdparty.soundcloud.model.TrackEntity

class SoundCloudTracksManagerReloadTracksClosure1x5(
    private val track:TrackEntity
): (List<TrackEntity>)->Unit {

    /**
     * For example, track C with tracks [A, B] gives [C, A, B].
     */
    override fun invoke(tracks: List<TrackEntity>) {
        // 가져온 목록 대신 현재 곡을 기존 목록 맨 앞에 붙인다
        val mergeTracks = listOf(track) + SoundCloudTracksManager.mTracks
        SoundCloudTracksManager.updateTracks(mergeTracks)
    }
}
