/*
 * Exposes media-list server operations to the UI: playback, up-next and suggested lists, and
 * screen sharing. Each public method passes one repository call to the inherited launch, along
 * with a failure object built from onFailed. When the call returns, the method hands an
 * ApiResult.Success payload to onSuccess or an ApiResult.Failure to onFailed. The two manager
 * fields are stored for callers and read back by managerFor according to media type.
 */
package com.maverick.medialist.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.maverick.base.component.BaseViewModel
import com.maverick.base.component.ApiResult
import com.maverick.base.modules.medialist.IMediaListProvider
import com.maverick.base.proto.LobbyProto.EnumResponse
import com.maverick.base.proto.LobbyProto.MediaItemPB
import com.maverick.base.proto.LobbyProto.MediaListPB
import com.maverick.base.proto.LobbyProto.MediaType
import com.maverick.common.room.repository.MediaListRepository
import com.maverick.medialist.manager.MediaListManager

/**
 * The repository is fixed at construction, and all list operations below go through it, so every
 * caller of this instance shares the same repository.
 */
class MediaListViewModel(
    app: Application,
    val repository: MediaListRepository
) : BaseViewModel(app) {

    companion object {
        private val TAG by lazy { MediaListViewModel::class.java.simpleName }

        fun obtain(
            viewModelStoreOwner: ViewModelStoreOwner,
            repository: MediaListRepository?
        ): MediaListViewModel {
            // ViewModelProvider calls the factory only when the owner has no cached
            // MediaListViewModel, so on later calls the repository argument is ignored and the
            // first instance's repository is kept. A null repository falls back to a new
            // MediaListRepository.
            return ViewModelProvider(
                viewModelStoreOwner, MediaListViewModelFactory(repository ?: MediaListRepository())
            ).get(MediaListViewModel::class.java)
        }
    }

    /**
     * Set from outside this class and read only through managerFor; it stays null until assigned.
     */
    var youtubeManager: MediaListManager? = null
    var soundCloudManager: MediaListManager? = null

    fun fetchUpNextList(
        mediaType: MediaType,
        forward: Boolean,
        limit: Int,
        lastId: String?,
        onSuccess: (MediaListPB) -> Unit,
        onFailed: (ApiResult.Failure) -> Unit
    ) {
        // The first argument is the work block; the second is a separate object built from
        // onFailed and handed to launch alongside it.
        launch({
            // A null lastId is sent as an empty string, so the repository never receives null.
            // Results that are neither Success nor Failure fall into the else branch and call
            // neither callback.
            when (val result = repository.fetchUpNextList(mediaType, forward, limit, lastId ?: "")) {
                is ApiResult.Success -> onSuccess.invoke(result.data)
                is ApiResult.Failure -> onFailed.invoke(result)
                else -> {}
            }
        }, MediaListViewModelFetchUpNextListClosure2(onFailed))
    }

    fun tryMediaPlayback(
        seqId: String,
        mediaType: MediaType,
        queueType: IMediaListProvider.MediaQueueType,
        onSuccess: (MediaItemPB) -> Unit,
        onFailed: (ApiResult.Failure) -> Unit
    ) {
        launch({
            // Unlike the list calls, this sends the media type as its proto number and the queue
            // type as its queueName string rather than the enum values themselves.
            when (val result = repository.tryMediaPlayback(seqId, mediaType.number, queueType.queueName)) {
                is ApiResult.Success -> onSuccess.invoke(result.data)
                is ApiResult.Failure -> onFailed.invoke(result)
                else -> {}
            }
        }, MediaListViewModelTryMediaPlaybackClosure4(onFailed))
    }

    fun fetchSuggestedList(
        mediaType: MediaType,
        forward: Boolean,
        limit: Int,
        lastId: String?,
        onSuccess: (MediaListPB) -> Unit,
        onFailed: (ApiResult.Failure) -> Unit
    ) {
        launch({
            // This follows the same steps as fetchUpNextList with the suggested list: a null
            // lastId becomes an empty string, and an unmatched result type calls no callback.
            when (val result = repository.fetchSuggestedList(mediaType, forward, limit, lastId ?: "")) {
                is ApiResult.Success -> onSuccess.invoke(result.data)
                is ApiResult.Failure -> onFailed.invoke(result)
                else -> {}
            }
        }, MediaListViewModelFetchSuggestedListClosure2(onFailed))
    }

    fun tryScreenSharing(
        onSuccess: (EnumResponse) -> Unit,
        onFailed: (ApiResult.Failure) -> Unit
    ) {
        launch({
            // Takes no arguments; the EnumResponse in a Success is passed to onSuccess unchanged.
            when (val result = repository.tryScreenSharing()) {
                is ApiResult.Success -> onSuccess.invoke(result.data)
                is ApiResult.Failure -> onFailed.invoke(result)
                else -> {}
            }
        }, MediaListViewModelTryScreenSharingClosure4(onFailed))
    }

    /**
     * Remove song form UP NEXT list.
     *
     * @param mediaType - Media Type.
     * @param seqId - Media sequence id.
     */
    fun removeFromUpNextList(
        mediaType: MediaType, seqId: String,
        onSuccess: (EnumResponse) -> Unit,
        onFailed: (ApiResult.Failure) -> Unit
    ) {
        launch({
            // This when has no else branch, so only Success and Failure results reach a callback.
            when (val result = repository.removeFromUpNextList(mediaType, seqId)) {
                is ApiResult.Success -> onSuccess.invoke(result.data)
                is ApiResult.Failure -> onFailed.invoke(result)
            }
        }, MediaListViewModelRemoveFromUpNextListClosure4(onFailed))
    }

    /**
     * Clear UP NEXT list for requested media type.
     *
     * @param mediaType - Media Type.
     */
    fun clearUpNextList(
        mediaType: MediaType,
        onSuccess: (EnumResponse) -> Unit,
        onFailed: (ApiResult.Failure) -> Unit
    ) {
        launch({
            // Clears only the list for the given mediaType; the EnumResponse from a success goes
            // straight to onSuccess.
            when (val result = repository.clearUpNextList(mediaType)) {
                is ApiResult.Success -> onSuccess.invoke(result.data)
                is ApiResult.Failure -> onFailed.invoke(result)
            }
        }, MediaListViewModelClearUpNextListClosure4(onFailed))
    }

    /**
     * Add a media item to the media list.
     *
     * @param item - Media Item.
     */
    fun addToMediaList(
        item: MediaItemPB,
        onSuccess: (MediaItemPB) -> Unit,
        onFailed: (ApiResult.Failure) -> Unit
    ) {
        // The work here is a named object rather than an inline block. It receives the item, this
        // view model and both callbacks, so the repository call and the success handling happen
        // inside MediaListViewModelAddToMediaListClosure3.
        launch(
            MediaListViewModelAddToMediaListClosure3(item, this, onSuccess, onFailed),
            MediaListViewModelAddToMediaListClosure4(onFailed)
        )
    }

    /*
     * Move specific song ino playlist for requested media type.
     *
     * @param mediaType - Media Type.
     * @param seqId - Unique id.
     */
    fun moveSuggestToPlaylist(
        mediaType: MediaType,
        seqId: String,
        onSuccess: (MediaItemPB) -> Unit,
        onFailed: (ApiResult.Failure) -> Unit
    ) {
        launch({
            // On success the callback receives the MediaItemPB that the repository returns, not
            // the seqId that was passed in.
            when (val result = repository.moveSuggestToPlaylist(mediaType, seqId)) {
                is ApiResult.Success -> onSuccess.invoke(result.data)
                is ApiResult.Failure -> onFailed.invoke(result)
            }
        }, MediaListViewModelMoveSuggestToPlaylistClosure4(onFailed))
    }

    /*
     * Bump media.
     *
     * @param mediaType - Media Type.
     * @param seqId - Unique id.
     */
    fun bumpMedia(
        mediaType: MediaType,
        seqId: String,
        onSuccess: (MediaItemPB) -> Unit,
        onFailed: (ApiResult.Failure) -> Unit
    ) {
        launch({
            // Like moveSuggestToPlaylist, this passes the repository's MediaItemPB to onSuccess.
            when (val result = repository.bumpMedia(mediaType, seqId)) {
                is ApiResult.Success -> onSuccess.invoke(result.data)
                is ApiResult.Failure -> onFailed.invoke(result)
            }
        }, MediaListViewModelBumpMediaClosure4(onFailed))
    }

    /**
     * Remove song form SUGGESTED list.
     *
     * @param mediaType - Media Type.
     * @param seqId - Media sequence id.
     */
    fun removeFromSuggestedList(
        mediaType: MediaType, seqId: String,
        onSuccess: (EnumResponse) -> Unit,
        onFailed: (ApiResult.Failure) -> Unit
    ) {
        launch({
            // This mirrors removeFromUpNextList but goes to the suggested list, with the same
            // Success and Failure handling.
            when (val result = repository.removeFromSuggestedList(mediaType, seqId)) {
                is ApiResult.Success -> onSuccess.invoke(result.data)
                is ApiResult.Failure -> onFailed.invoke(result)
            }
        }, MediaListViewModelRemoveFromSuggestedListClosure4(onFailed))
    }

    /**
     * Clear SUGGESTED list for requested media type.
     *
     * @param mediaType - Media Type.
     */
    fun clearSuggestedList(
        mediaType: MediaType,
        onSuccess: (EnumResponse) -> Unit,
        onFailed: (ApiResult.Failure) -> Unit
    ) {
        launch({
            // Only this media type's suggested list is targeted; the result is handled as in
            // clearUpNextList.
            when (val result = repository.clearSuggestedList(mediaType)) {
                is ApiResult.Success -> onSuccess.invoke(result.data)
                is ApiResult.Failure -> onFailed.invoke(result)
            }
        }, MediaListViewModelClearSuggestedListClosure4(onFailed))
    }

    // Manager for the given media type, or null for other types or on failure.
    fun managerFor(mediaType: MediaType?): MediaListManager? {
        // runCatching turns any exception thrown while choosing a manager into a null return
        // instead of letting it escape.
        return runCatching {
            when (mediaType) {
                // The field's current value is returned as is. For example, SOUNDCLOUD before
                // soundCloudManager is assigned gives null, the same as an unsupported type.
                MediaType.MEDIA_TYPE_SOUNDCLOUD -> soundCloudManager
                MediaType.MEDIA_TYPE_YOUTUBE -> youtubeManager
                else -> null
            }
        }.getOrNull()
    }
}
