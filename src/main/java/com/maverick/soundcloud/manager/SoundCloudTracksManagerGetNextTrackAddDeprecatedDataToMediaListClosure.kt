/*
 * Adds a SoundCloud media item to the media list, then asks the list for its next SoundCloud item
 * and posts that item's raw protobuf, or null, to liveMediaItem.
 */
package com.maverick.soundcloud.manager

import androidx.lifecycle.MutableLiveData
import com.maverick.base.kotlin_ext.setValueFromAnyThread
import com.maverick.base.modules.MediaListModule
import com.maverick.base.modules.medialist.AbstractMediaItem
import com.maverick.base.proto.LobbyProto.MediaItemPB
import com.maverick.base.proto.LobbyProto.MediaType

class SoundCloudTracksManagerGetNextTrackAddDeprecatedDataToMediaListClosure(
    private val liveMediaItem: MutableLiveData<MediaItemPB?>
): (MediaItemPB)->Unit {
    override fun invoke(data: MediaItemPB) {
        // The next-item lookup runs inside the add's success callback, so it only starts once the
        // add has finished.
        MediaListModule.getService()
            .addToMediaList(
                data,
                { it ->
                    MediaListModule.getService()
                        .getNextMediaItem(
                            MediaType.MEDIA_TYPE_SOUNDCLOUD,
                            onSuccess = { item: AbstractMediaItem? ->
                                if (item != null) {
                                    liveMediaItem.setValueFromAnyThread(
                                        item
                                            .raw
                                    )
                                } else {
                                    // A null item means the list has no next SoundCloud entry, and
                                    // observers receive null.
                                    liveMediaItem.setValueFromAnyThread(null)
                                }
                            })
                },
                {
                    // If adding fails, no lookup is made and observers receive null.
                    liveMediaItem.setValueFromAnyThread(null)
                })
    }
}
