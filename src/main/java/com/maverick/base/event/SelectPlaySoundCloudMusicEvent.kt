/*
 * Pairs a SoundCloud track with playback extras and exposes their fields through getters,
 * converting the seek position into a progress value.
 */
package com.maverick.base.event

import com.maverick.base.entity.SoundCloudMusicData

data class SelectPlaySoundCloudMusicEvent(var soundCloudMusic: SoundCloudMusicData, var extraInfo: SoundCloudPlaybackExtraInfo) {
    fun getTrackId(): String {
        return soundCloudMusic.trackId
    }

    fun getSeqId(): String {
        return soundCloudMusic.seqId
    }

    fun getTrackDuration(): Int {
        return soundCloudMusic.trackEntity.duration.toInt()
    }

    fun getProgressToSeek(): Int {
        // A zero duration is replaced by Int.MAX_VALUE, giving about 0; e.g. seekTo 30 and
        // duration 300000 give 30*1000/300000*1000 = 100.
        return (getSeekTo() * 1000.0f / (if (getTrackDuration() == 0) 0x7FFFFFFF else getTrackDuration()) * 1000.0f).toInt()
    }

    fun getSeekTo(): Int {
        return extraInfo.seekTo.toInt()
    }

    fun getSyncToRemote(): Boolean {
        return extraInfo.syncToRemote
    }

    fun getTrackStatus(): Int {
        return extraInfo.trackStatus
    }

    fun isUserSkip(): Boolean {
        return extraInfo.isUserSkip
    }

}
