package com.maverick.soundcloud.manager

import androidx.lifecycle.MutableLiveData
import com.maverick.base.kotlin_ext.setValueFromAnyThread
import com.maverick.base.modules.medialist.AbstractMediaItem
import com.maverick.base.proto.LobbyProto.MediaItemPB

/**
 * 이전 곡 정보를 라이브 데이터에 설정한다.
 *
 * @param liveMediaItem 이전 곡 정보를 가진 라이브 데이터
 */
class SoundCloudTracksManagerGetPrevTrackClosure(private val liveMediaItem : MutableLiveData<MediaItemPB?>) : (AbstractMediaItem?)->Unit {

  /**
   * A null item becomes a null value, which means there is no previous track.
   */
  override fun invoke(mediaItem: AbstractMediaItem?) {
    liveMediaItem.setValueFromAnyThread(mediaItem?.raw)
  }
}
