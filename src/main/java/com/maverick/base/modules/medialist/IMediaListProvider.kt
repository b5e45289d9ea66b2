/*
 * Defines helpers that turn room and media-item protobufs into AbstractMediaItem objects, plus the
 * IMediaListProvider service contract for media queues. Conversion takes one of two paths:
 * extractMediaItems maps a whole room's list and keeps unknown types, while toAbstractMediaItem
 * runs isValidItem first and returns null when an item is rejected. The provider exposes each
 * queue operation per LobbyProto.MediaType and reports results through onSuccess and onError
 * callbacks, where every onError defaults to doing nothing. It also creates the list fragment and
 * registers MediaListEventListener instances.
 */
package com.maverick.base.modules.medialist

import com.google.protobuf.GeneratedMessageV3
import com.googlecode.protobuf.format.JsonFormat
import com.maverick.base.proto.LobbyProto
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.facade.template.IProvider
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseFragment

/** Converts the room's media list into [AbstractMediaItem]s, or an empty list if that fails. */
fun LobbyProto.RoomActivityPB.extractMediaItems(): List<AbstractMediaItem> = kotlin
        .runCatching {
            // Every entry maps to exactly one item, so types 1, 2 and 5 yield a YouTubeItem, a
            // SoundCloudItem and a bare AbstractMediaItem. isValidItem is not consulted here, and
            // one throwing constructor discards the whole list.
            mediasList.map {
                // media type 1 is YouTube, 2 is SoundCloud
                when(it.mediaType) {
                    1 -> YouTubeItem(it, false)
                    2 -> SoundCloudItem(it, false)
                    else -> AbstractMediaItem()
                }
            }
        }.getOrElse { emptyList() }

/** Tells us whether the media item carries the data its type needs. */
fun LobbyProto.MediaItemPB.isValidItem(): Boolean {
    when(mediaType) {
        2 -> {
            // The safe call plus != true rejects a null string as well as a blank one, since both
            // give a result other than true.
            if (track.dataJson?.isNotBlank() != true) {
                return false
            }
        }
        1 -> {
            if (video.videoId?.isNotBlank() != true) {
                return false
            }
        }
        else -> return false
    }

    return true
}

/**
 * Builds a new JsonFormat on each call and renders any generated protobuf message, such as a
 * MediaItemPB, as a JSON string.
 */
fun GeneratedMessageV3.printToJson(): String = JsonFormat()
        .printToString(this)

fun LobbyProto.MediaItemPB.toAbstractMediaItem(): AbstractMediaItem? {
    when {
        // Rejected items give null here, unlike extractMediaItems, which keeps unknown types as
        // bare AbstractMediaItem instances.
        !isValidItem() -> return null
    }

    return when(mediaType) {
        1 -> YouTubeItem(this, false)
        2 -> SoundCloudItem(this, false)
        else -> null
    }
}

/**
 * As an ARouter IProvider, implementations are service objects, and the companion's
 * MEDIA_LIST_SERVICE is labelled as the service path.
 */
interface IMediaListProvider : IProvider {

    /**
     * Each queue gets a fixed lowercase queueName, and tryMediaPlayback takes one of these values
     * alongside the item id.
     */
    enum class MediaQueueType(val queueName: String) {
        UpNext("upnext"),
        Suggested("suggested")
    }

    fun createMediaListViewModel(fragment: BaseFragment)

    fun getCurrentPlayingMediaItem(type: LobbyProto.MediaType): AbstractMediaItem

    fun getVisibleUpNextQueue(type: LobbyProto.MediaType): List<AbstractMediaItem>

    /**
     * Here and in getPrevMediaItem, onSuccess has no default, so callers must always supply it,
     * while autoLoop defaults to false.
     */
    fun getNextMediaItem(
        type: LobbyProto.MediaType,
        autoLoop: Boolean = false,
        onSuccess: (AbstractMediaItem) -> Unit,
        onError: (ApiResult.Failure) -> Unit = {}
    )

    fun getPrevMediaItem(
        type: LobbyProto.MediaType,
        autoLoop: Boolean = false,
        onSuccess: (AbstractMediaItem) -> Unit,
        onError: (ApiResult.Failure) -> Unit = {}
    )

    fun bumpMedia(
        type: LobbyProto.MediaType,
        id: String,
        onSuccess: (LobbyProto.MediaItemPB) -> Unit = {},
        onError: (ApiResult.Failure) -> Unit = {}
    )

    fun addToMediaList(
        pb: LobbyProto.MediaItemPB,
        onSuccess: (LobbyProto.MediaItemPB) -> Unit = {},
        onError: (ApiResult.Failure) -> Unit = {}
    )

    fun removeFromSuggestedList(
        type: LobbyProto.MediaType,
        id: String,
        onSuccess: (LobbyProto.EnumResponse) -> Unit = {},
        onError: (ApiResult.Failure) -> Unit = {}
    )

    fun removeFromUpNextList(
        type: LobbyProto.MediaType,
        id: String,
        onSuccess: (LobbyProto.EnumResponse) -> Unit = {},
        onError: (ApiResult.Failure) -> Unit = {}
    )

    fun triggerUpNextListFetch(
        type: LobbyProto.MediaType,
        refresh: Boolean,
        onSuccess: (Collection<AbstractMediaItem>) -> Unit = {},
        onError: (ApiResult.Failure) -> Unit = {}
    )

    fun triggerSuggestedListFetch(
        type: LobbyProto.MediaType,
        refresh: Boolean,
        onSuccess: (Collection<AbstractMediaItem>) -> Unit = {},
        onError: (ApiResult.Failure) -> Unit = {}
    )

    fun clearUpNextList(
        type: LobbyProto.MediaType,
        onSuccess: (LobbyProto.EnumResponse) -> Unit = {},
        onError: (ApiResult.Failure) -> Unit = {}
    )

    fun clearSuggestedList(
        type: LobbyProto.MediaType,
        onSuccess: (LobbyProto.EnumResponse) -> Unit = {},
        onError: (ApiResult.Failure) -> Unit = {}
    )

    fun moveSuggestToPlaylist(
        type: LobbyProto.MediaType,
        id: String,
        onSuccess: (LobbyProto.MediaItemPB) -> Unit = {},
        onError: (ApiResult.Failure) -> Unit = {}
    )

    fun tryMediaPlayback(
        type: LobbyProto.MediaType,
        id: String,
        queueType: MediaQueueType,
        onSuccess: (LobbyProto.MediaItemPB) -> Unit = {},
        onError: (ApiResult.Failure) -> Unit = {}
    )

    fun updateCurrentMediaItem(
        type: LobbyProto.MediaType,
        item: AbstractMediaItem?
    )

    fun tryScreenSharing(
        onSuccess: (LobbyProto.EnumResponse) -> Unit = {},
        onError: (ApiResult.Failure) -> Unit = {}
    )

    fun getMediaListFragment(
        args: Bundle,
        onDismissListener: () -> Unit
    ): BaseFragment



    /**
     * fm may be null, and the companion defines separate fragment tags for the YouTube and
     * SoundCloud lists.
     */
    fun isMediaListFragmentExist(type: LobbyProto.MediaType, fm: FragmentManager?): Boolean

    fun unregisterMediaListListener(
        type: LobbyProto.MediaType,
        event: MediaListEventListener
    )

    /**
     * Registration is per media type, and removal takes the same pair of type and listener.
     */
    fun registerMediaListListener(
        type: LobbyProto.MediaType,
        event: MediaListEventListener
    )

    companion object {

        // Service path
        const val MEDIA_LIST_SERVICE = "/medialist/service"

        // FragTag
        const val YOUTUBE_MEDIA_LIST_FRAGMENT_TAG = "youtube_media_list_fragment_tag"
        const val SOUNDCLOUD_MEDIA_LIST_FRAGMENT_TAG = "soundcloud_media_list_fragment_tag"

        // FragArgs
        const val ARG_MEDIA_TYPE = "arg_media_type"
        const val ARG_OPEN_MEDIA_LIST = "arg_open_media_list"
    }
}
