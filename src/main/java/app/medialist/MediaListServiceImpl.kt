/*
 * Serves the media list provider interface under the ARouter path /medialist/service, building
 * YouTube or SoundCloud list fragments and forwarding queue, playback and listener calls for those
 * two media types. Most operations get a MediaListViewModel for the first fragment in
 * HomeNavigator.roomFragments, usually pick its per-type manager with managerFor, and hand the
 * caller's callbacks through. When no room fragment exists, or managerFor yields null, such a call
 * does nothing and no callback fires. createMediaListViewModel attaches a YouTube and a SoundCloud
 * MediaListManager to a fragment's view model, while the current playing item is asked of the
 * YouTube or SoundCloud module instead.
 */
package app.medialist

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseFragment
import com.maverick.base.modules.SoundCloudModule
import com.maverick.base.modules.YouTubeModule
import com.maverick.base.modules.medialist.AbstractMediaItem
import com.maverick.base.modules.medialist.IMediaListProvider
import com.maverick.base.modules.medialist.MediaListEventListener
import com.maverick.base.proto.LobbyProto
import com.maverick.common.room.repository.MediaListRepository
import com.maverick.medialist.fragment.BaseMediaListFragment
import com.maverick.medialist.fragment.SoundCloudMediaListFragment
import com.maverick.medialist.fragment.YouTubeMediaListFragment
import com.maverick.medialist.manager.MediaListManager
import com.maverick.medialist.viewmodel.MediaListViewModel
import community.banner.HomeNavigator

@Route(path = "/medialist/service")
class MediaListServiceImpl : IMediaListProvider {
    /**
     * Required by the provider interface; nothing is set up here, as the other methods resolve
     * what they need on each call.
     */
    override fun init(context: Context) {
    }

    // view model of the first room fragment, if any
    fun getViewModel(): MediaListViewModel? {
        // A new MediaListRepository is built on each call and passed to obtain with the fragment;
        // an empty roomFragments list gives null, which the delegating methods below turn into a
        // silent no-op.
        return HomeNavigator.roomFragments.firstOrNull()?.let {
            MediaListViewModel.obtain(it, MediaListRepository())
        }
    }

    override fun getMediaListFragment(data: Bundle, dismiss: () -> Unit): BaseFragment {
        // The type comes from the bundle key arg_media_type and defaults to 1 when the key is
        // missing, so an empty bundle yields a YouTube list; 2 picks SoundCloud and any other
        // value throws.
        val fragment: BaseMediaListFragment = when (val mediaType = data.getInt("arg_media_type", 1)) {
            1 -> YouTubeMediaListFragment()
            2 -> SoundCloudMediaListFragment()
            else -> throw IllegalStateException("unsupported media type $mediaType")
        }
        // The whole bundle, type key included, becomes the fragment's arguments, and the dismiss
        // lambda is stored as its refresh callback.
        fragment.arguments = data
        fragment.onRefreshCallback = dismiss
        return fragment
    }

    override fun isMediaListFragmentExist(mediaType: LobbyProto.MediaType, fragmentManager: FragmentManager?): Boolean {
        // The tag is chosen before fragmentManager is checked, so an unsupported type throws even
        // when fragmentManager is null; a null manager otherwise just gives false.
        val tag = when (mediaType) {
            LobbyProto.MediaType.MEDIA_TYPE_YOUTUBE -> "youtube_media_list_fragment_tag"
            LobbyProto.MediaType.MEDIA_TYPE_SOUNDCLOUD -> "soundcloud_media_list_fragment_tag"
            else -> throw IllegalStateException("unsupported media type $mediaType")
        }
        return fragmentManager?.findFragmentByTag(tag) != null
    }

    override fun createMediaListViewModel(fragment: BaseFragment) {
        // Each MediaListManager receives the same fragment and view model and differs only in its
        // media type.
        val viewModel = MediaListViewModel.obtain(fragment, MediaListRepository())
        viewModel.youtubeManager = MediaListManager(fragment, viewModel, LobbyProto.MediaType.MEDIA_TYPE_YOUTUBE)
        viewModel.soundCloudManager = MediaListManager(fragment, viewModel, LobbyProto.MediaType.MEDIA_TYPE_SOUNDCLOUD)
    }

    override fun tryScreenSharing(onSuccess: (LobbyProto.EnumResponse) -> Unit,
                                  onFailed: (ApiResult.Failure) -> Unit) {
        // Unlike the calls below, this goes to the view model itself rather than to a per-type
        // manager.
        getViewModel()?.tryScreenSharing(onSuccess, onFailed)
    }

    override fun triggerUpNextListFetch(mediaType: LobbyProto.MediaType,
                                        forceRefresh: Boolean,
                                        onSuccess: (Collection<AbstractMediaItem>) -> Unit,
                                        onFailed: (ApiResult.Failure) -> Unit) {
        // forceRefresh and the fixed count of 50 pass straight through; if no view model or
        // manager is found, neither onSuccess nor onFailed is called, so a caller waiting on them
        // gets no answer.
        getViewModel()?.managerFor(mediaType)?.fetchUpNextList(forceRefresh, 50, onSuccess = onSuccess, onFailed = onFailed)
    }

    override fun triggerSuggestedListFetch(mediaType: LobbyProto.MediaType,
                                           forceRefresh: Boolean,
                                           onSuccess: (Collection<AbstractMediaItem>) -> Unit,
                                           onFailed: (ApiResult.Failure) -> Unit) {
        // Fetches the suggested list, 50 items at a time, as the up-next trigger above does its list.
        getViewModel()?.managerFor(mediaType)?.fetchSuggestedList(forceRefresh, 50, onSuccess = onSuccess, onFailed = onFailed)
    }

    override fun moveSuggestToPlaylist(mediaType: LobbyProto.MediaType,
                                       seqId: String,
                                       onSuccess: (LobbyProto.MediaItemPB) -> Unit,
                                       onFailed: (ApiResult.Failure) -> Unit) {
        getViewModel()?.managerFor(mediaType)?.moveSuggestToPlaylist(seqId, onSuccess, onFailed)
    }

    override fun tryMediaPlayback(mediaType: LobbyProto.MediaType,
                                  seqId: String,
                                  queueType: IMediaListProvider.MediaQueueType,
                                  onSuccess: (LobbyProto.MediaItemPB) -> Unit,
                                  onFailed: (ApiResult.Failure) -> Unit) {
        // The manager's callbacks are adapted with casts, so its results must really be a
        // MediaItemPB and an ApiResult.Failure or the cast throws; addToMediaList and bumpMedia
        // use the same pattern.
        getViewModel()?.managerFor(mediaType)?.tryMediaPlayback(seqId, mediaType, queueType, { onSuccess(it as LobbyProto.MediaItemPB) }, { onFailed(it as ApiResult.Failure) })
    }

    override fun removeFromUpNextList(mediaType: LobbyProto.MediaType,
                                      seqId: String,
                                      onSuccess: (LobbyProto.EnumResponse) -> Unit,
                                      onFailed: (ApiResult.Failure) -> Unit) {
        getViewModel()?.managerFor(mediaType)?.removeFromUpNextList(seqId, onSuccess, onFailed)
    }

    override fun removeFromSuggestedList(mediaType: LobbyProto.MediaType,
                                         seqId: String,
                                         onSuccess: (LobbyProto.EnumResponse) -> Unit,
                                         onFailed: (ApiResult.Failure) -> Unit) {
        getViewModel()?.managerFor(mediaType)?.removeFromSuggestedList(seqId, onSuccess, onFailed)
    }

    override fun clearUpNextList(mediaType: LobbyProto.MediaType,
                                 onSuccess: (LobbyProto.EnumResponse) -> Unit,
                                 onFailed: (ApiResult.Failure) -> Unit) {
        getViewModel()?.managerFor(mediaType)?.clearUpNextList(onSuccess, onFailed)
    }

    override fun clearSuggestedList(mediaType: LobbyProto.MediaType,
                                    onSuccess: (LobbyProto.EnumResponse) -> Unit,
                                    onFailed: (ApiResult.Failure) -> Unit) {
        getViewModel()?.managerFor(mediaType)?.clearSuggestedList(onSuccess, onFailed)
    }

    override fun addToMediaList(item: LobbyProto.MediaItemPB,
                                onSuccess: (LobbyProto.MediaItemPB) -> Unit,
                                onFailed: (ApiResult.Failure) -> Unit) {
        // The media type is read from the item itself; protobuf's forNumber returns null for a
        // number the enum does not define.
        val mediaType = LobbyProto.MediaType.forNumber(item.mediaType)
        getViewModel()?.managerFor(mediaType)?.addToMediaList(item, { onSuccess(it as LobbyProto.MediaItemPB) }, { onFailed(it as ApiResult.Failure) })
    }

    override fun bumpMedia(mediaType: LobbyProto.MediaType,
                           seqId: String,
                           onSuccess: (LobbyProto.MediaItemPB) -> Unit,
                           onFailed: (ApiResult.Failure) -> Unit) {
        getViewModel()?.managerFor(mediaType)?.bumpMedia(seqId, { onSuccess(it as LobbyProto.MediaItemPB) }, { onFailed(it as ApiResult.Failure) })
    }

    override fun registerMediaListListener(mediaType: LobbyProto.MediaType, listener: MediaListEventListener) {
        // With no view model present the listener is stored nowhere, and unregistering likewise
        // does nothing.
        getViewModel()?.managerFor(mediaType)?.listeners?.add(listener)
    }

    override fun unregisterMediaListListener(mediaType: LobbyProto.MediaType, listener: MediaListEventListener) {
        getViewModel()?.managerFor(mediaType)?.listeners?.remove(listener)
    }

    override fun getVisibleUpNextQueue(mediaType: LobbyProto.MediaType): List<AbstractMediaItem> {
        // Returns an empty list, not null, when the view model or the manager is missing.
        return getViewModel()?.managerFor(mediaType)?.upNextItems ?: emptyList()
    }

    override fun updateCurrentMediaItem(mediaType: LobbyProto.MediaType, item: AbstractMediaItem?) {
        val manager = getViewModel()?.managerFor(mediaType)
        // A null item is ignored rather than clearing currentItem, so the previous item stays
        // current.
        if (manager != null && item != null) {
            manager.currentItem = item
        }
    }

    override fun getCurrentPlayingMediaItem(mediaType: LobbyProto.MediaType): AbstractMediaItem {
        // This skips the view model and asks each platform's module service, so it does not depend
        // on a room fragment; types other than YouTube and SoundCloud throw.
        return when (mediaType) {
            LobbyProto.MediaType.MEDIA_TYPE_YOUTUBE -> YouTubeModule.getService().currentPlayingMediaItem
            LobbyProto.MediaType.MEDIA_TYPE_SOUNDCLOUD -> SoundCloudModule.getService().getCurrentPlayingMediaItem()
            else -> throw IllegalStateException("unsupported media type $mediaType")
        }
    }

    override fun getNextMediaItem(mediaType: LobbyProto.MediaType,
                                  isAutoPlay: Boolean,
                                  onItemRetrieved: (AbstractMediaItem) -> Unit,
                                  onFetchFailed: (ApiResult.Failure) -> Unit) {
        // A null item from the manager is dropped without calling either callback, so the caller
        // hears nothing; getPrevMediaItem below treats null the same way.
        getViewModel()?.managerFor(mediaType)?.getNextMediaItem(isAutoPlay, onItemRetrieved = { if (it != null) onItemRetrieved(it) }, onFetchFailed = onFetchFailed)
    }

    override fun getPrevMediaItem(mediaType: LobbyProto.MediaType,
                                  isAutoPlay: Boolean,
                                  onItemRetrieved: (AbstractMediaItem) -> Unit,
                                  onFetchFailed: (ApiResult.Failure) -> Unit) {
        getViewModel()?.managerFor(mediaType)?.getPrevMediaItem(isAutoPlay, onItemRetrieved = { if (it != null) onItemRetrieved(it) }, onFetchFailed = onFetchFailed)
    }
}
