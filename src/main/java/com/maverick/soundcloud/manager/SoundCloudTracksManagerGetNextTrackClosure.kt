package com.maverick.soundcloud.manager

import androidx.lifecycle.MutableLiveData
import com.maverick.base.kotlin_ext.setValueFromAnyThread
import com.maverick.base.modules.medialist.AbstractMediaItem
import com.maverick.base.modules.soundcloud.toMediaItem
import com.maverick.base.proto.LobbyProto.MediaItemPB

/**
 * 음악 리스트에서 다음 곡이 없는 경우 SoundCloud 곡 정보를 가져 오다.
 *
 * @param liveMediaItem 다음 곡 정보를 가진 라이브 데이터
 * @param trackId 현재 곡 ID
 */
class SoundCloudTracksManagerGetNextTrackClosure(
  private val liveMediaItem: MutableLiveData<MediaItemPB?>,
  private val trackId: String,
  private val addDeprecatedDataToMediaList: ((MediaItemPB) -> Unit)
) : (AbstractMediaItem?) -> Unit {

  /**
   * A null item means the media list has no next entry, so the next track is taken from the
   * fetched SoundCloud tracks instead.
   */
  override fun invoke(mediaItem: AbstractMediaItem?) {
    if (mediaItem == null) {
      val currentIndex = SoundCloudTracksManager.tracks.indexOfFirst { it.id == trackId }
      // -1 means trackId is not among the fetched tracks, so no fallback exists and null is
      // posted.
      if (currentIndex != -1) {
        val nextTrack = SoundCloudTracksManager.tracks.getOrNull(currentIndex + 1)
        // The fallback is marked as auto-played before it is added to the media list.
        nextTrack?.toMediaItem()?.toBuilder()?.setAutoplay(true)?.build()?.let {
          addDeprecatedDataToMediaList.invoke(it)
        } ?: liveMediaItem.setValueFromAnyThread(null)
      } else {
        liveMediaItem.setValueFromAnyThread(null)
      }
    } else {
      liveMediaItem.setValueFromAnyThread(mediaItem.raw)
    }
  }
}
