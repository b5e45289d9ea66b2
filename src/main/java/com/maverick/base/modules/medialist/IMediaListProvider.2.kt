package com.maverick.base.modules.medialist

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.facade.template.IProvider
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseFragment
import com.maverick.base.proto.LobbyProto

interface IMediaListProvider : IProvider {

    /**
     * queueName is the string form of each queue; UpNext maps to "upnext" and Suggested to
     * "suggested", so renaming an enum constant leaves the string unchanged.
     */
    enum class MediaQueueType(val queueName: String) {
        UpNext("upnext"),
        Suggested("suggested")
    }

    fun createMediaListViewModel(fragment: BaseFragment)

    fun getCurrentPlayingMediaItem(type: LobbyProto.MediaType): AbstractMediaItem?

    fun getVisibleUpNextQueue(type: LobbyProto.MediaType): List<AbstractMediaItem>

    /**
     * autoLoop defaults to false, and onError defaults to a no-op, so a caller that passes only
     * onSuccess never hears about failures.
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

    /**
     * refresh selects a reload rather than a further fetch; the results arrive through onSuccess
     * as a collection.
     */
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

    /**
     * queueType tells which queue the id is taken from, since the same id may sit in the up-next
     * or the suggested list.
     */
    fun tryMediaPlayback(
        type: LobbyProto.MediaType,
        id: String,
        queueType: MediaQueueType,
        onSuccess: (LobbyProto.MediaItemPB) -> Unit = {},
        onError: (ApiResult.Failure) -> Unit = {}
    )

    fun updateCurrentMediaItem(
        type: LobbyProto.MediaType,
        item: AbstractMediaItem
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
     * Takes the FragmentManager to check, so the answer holds only for that manager.
     */
    fun isMediaListFragmentExist(type: LobbyProto.MediaType, fm: FragmentManager): Boolean

    fun unregisterMediaListListener(
        type: LobbyProto.MediaType,
        event: MediaListEventListener
    )

    /**
     * Listeners are kept per media type; unregister with the same type and instance that were
     * registered.
     */
    fun registerMediaListListener(
        type: LobbyProto.MediaType,
        event: MediaListEventListener
    )

    /**
     * MEDIA_LIST_SERVICE is the ARouter path this provider is looked up by; changing it breaks
     * every navigation lookup that uses the old string.
     */
    companion object {

        // Service path
        const val MEDIA_LIST_SERVICE = "/medialist/service"

        // FragTag
        const val YOUTUBE_MEDIA_LIST_FRAGMENT_TAG = "youtube_media_list_fragment_tag"
        const val SOUNDCLOUD_MEDIA_LIST_FRAGMENT_TAG = "soundcloud_media_list_fragment_tag"

        // FragArgs
        const val ARG_MEDIA_TYPE = "arg_media_type"
        // Fragment argument keys; a value written under one of these must be read back under the
        // same key.
        const val ARG_OPEN_MEDIA_LIST = "arg_open_media_list"
    }
}
