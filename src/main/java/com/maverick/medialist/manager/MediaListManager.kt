/*
 * Keeps one media type's up-next playlist and suggested list in memory for a fragment, applies bus
 * events to them, and flattens them into the list an adapter shows. Building the manager registers
 * it as a lifecycle observer of the fragment. Its onCreate subscribes to RxBus events; each event
 * changes playlistItems or suggestedItems and then calls refreshAdapter, which rebuilds
 * displayItems. Network operations launch on the fragment's lifecycle scope and pass this manager
 * to closure classes, which therefore work on the same sets and fields.
 */
package com.maverick.medialist.manager

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseFragment
import com.maverick.base.modules.medialist.AbstractMediaItem
import com.maverick.base.modules.medialist.IMediaListProvider
import com.maverick.base.modules.medialist.MediaElement
import com.maverick.base.modules.medialist.MediaListEventListener
import com.maverick.base.modules.medialist.SoundCloudItem
import com.maverick.base.modules.medialist.SuggestedTitle
import com.maverick.base.modules.medialist.UpNextTitle
import com.maverick.base.modules.medialist.YouTubeItem
import com.maverick.base.mqtt.MqttClientConnectedEvent
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.HeartBeatEvent
import com.maverick.base.util.LogUtil
import com.maverick.medialist.adapter.MediaListAdapter
import com.maverick.medialist.viewmodel.MediaListViewModel
import com.trello.rxlifecycle3.android.FragmentEvent
import app.event.MediaItemAddEvent
import app.event.MediaItemAddToSuggestedEvent
import app.event.MediaItemClearSuggested
import app.event.MediaItemClearUpNexts
import app.event.MediaItemRemoveFromQueue
import app.event.MediaItemRemoveFromSuggested
import app.event.MediaEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.launch
import java.util.HashSet
import java.util.TreeSet

/**
 * One instance serves one mediaType; event filters compare against it, so instances for other
 * media types ignore each other's events.
 */
class MediaListManager(
    private val fragment: BaseFragment,
    internal val mediaListViewModel: MediaListViewModel,
    internal val mediaType: LobbyProto.MediaType
) : DefaultLifecycleObserver {
    companion object {
        // Orders the items of a queue by their sequence id
        private val itemComparator: Comparator<AbstractMediaItem> = Comparator<AbstractMediaItem> { first, second ->
            compareValues(first.seqId, second.seqId)
        }

        /**
         * Same numeric codes that the when branches in createMediaItem and toMediaItems turn into
         * items.
         */
        internal val mediaTypes = listOf(1, 2)
    }

    /**
     * Includes mediaType so log lines from managers of different types can be told apart.
     */
    internal val logTag = "MediaListManager-$mediaType"

    /**
     * A TreeSet treats items as equal when the comparator returns 0, so adding an item whose seqId
     * is already present leaves the stored one in place. Iteration runs in ascending seqId order,
     * which is the queue order that indexOfCurrent and displayItems rely on. When seqId is a
     * String, the order is by string comparison, so "10" comes before "9".
     */
    internal val playlistItems = TreeSet<AbstractMediaItem>(itemComparator)
    internal val suggestedItems = TreeSet<AbstractMediaItem>(itemComparator)
    /**
     * Rewritten on every read of displayItems with the items shown after the current one. It stays
     * null until the first read.
     */
    internal var upNextItems: List<AbstractMediaItem>? = null
    internal val listeners = HashSet<MediaListEventListener>()
    /**
     * indexOfCurrent matches playlist items against this by elementId only.
     */
    internal var currentItem: AbstractMediaItem? = null

    /**
     * While null, refreshAdapter does nothing.
     */
    var adapter: MediaListAdapter? = null

    /**
     * Default scope for every launching method below, so their coroutines are cancelled when the
     * fragment's lifecycle is destroyed.
     */
    private fun getLifecycleScope(): LifecycleCoroutineScope = fragment.lifecycleScope

    /**
     * Cleared when MQTT reconnects and when the up-next queue is cleared.
     */
    internal var selectedItem: AbstractMediaItem? = null

    init {
        // A newly added observer is brought up to the owner's current state, so onCreate still
        // runs if the fragment is already created. addObserver must be called on the main thread.
        fragment.lifecycle.addObserver(this)
    }


    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        // Each subscription below is disposed at the fragment's DESTROY event and runs on the main
        // thread, so the sets are only changed there. On a heartbeat nothing is stored; the redraw
        // picks up the current item, which displayItems re-reads on every call.
        RxBus.getInstance().toObservable(HeartBeatEvent::class.java)
            .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                refreshAdapter()
            }


        // After a reconnect the selection is dropped and the list redrawn.
        RxBus.getInstance().toObservable(MqttClientConnectedEvent::class.java)
            .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .filter { true }
            .subscribe {
                selectedItem = null
                refreshAdapter()
            }

        RxBus.getInstance().toObservable(MediaItemAddEvent::class.java)
            .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .filter { it.type == mediaType && it.queueType == LobbyProto.MediaQueueType.MEDIA_QUEUE_TYPE_PLAYLIST }
            .subscribe {
                // Playlist items are built with isAddedByUser true. When createMediaItem returns
                // null, nothing is added, but the list is still redrawn.
                createMediaItem(it.mediaItem, true)?.let { item ->
                    playlistItems.add(item)
                }
                refreshAdapter()
            }

        RxBus.getInstance().toObservable(MediaItemRemoveFromQueue::class.java)
            .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .filter { it.type == mediaType }
            .subscribe {
                // The event's seqId is compared with each stored item's elementId. The first match
                // is removed; if nothing matches, the set stays unchanged.
                it.mediaItem.seqId.let { elementId ->
                    playlistItems.find { it.elementId == elementId }?.run {
                        playlistItems.remove(this)
                    }
                }
                refreshAdapter()
            }


        RxBus.getInstance().toObservable(MediaItemAddToSuggestedEvent::class.java)
            .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .filter { it.type == mediaType && it.queueType == LobbyProto.MediaQueueType.MEDIA_QUEUE_TYPE_SUGGESTION }
            .subscribe {
                // Suggested items are built with isAddedByUser false.
                createMediaItem(it.mediaItem, false)?.let { item ->
                    suggestedItems.add(item)
                }
                refreshAdapter()
            }

        RxBus.getInstance().toObservable(MediaItemRemoveFromSuggested::class.java)
            .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .filter { it.type == mediaType }
            .subscribe {
                it.mediaItem.seqId.let { elementId ->
                    suggestedItems.find { it.elementId == elementId }?.run {
                        suggestedItems.remove(this)
                    }
                }
                refreshAdapter()
            }

        RxBus.getInstance().toObservable(MediaItemClearUpNexts::class.java)
            .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .filter { it.type == mediaType }
            .subscribe {
                // Empties the whole playlist set, including the current and earlier items, not
                // only the tail shown as up next.
                playlistItems.clear()
                selectedItem = null
                refreshAdapter()
            }

        RxBus.getInstance().toObservable(MediaItemClearSuggested::class.java)
            .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .filter { it.type == mediaType }
            .subscribe {
                suggestedItems.clear()
                refreshAdapter()
            }


    }

    internal fun refreshAdapter() {
        // Replaces the adapter's whole contents with a freshly built displayItems, which also
        // updates the upNextItems field.
        adapter?.replaceItems(displayItems)
    }

    fun detachAdapter(adapter: MediaListAdapter?) {
        // Clears the adapter whatever argument is passed, so refreshes do nothing until an adapter
        // is set again.
        this.adapter = null
    }


    /**
     * Builds the current item, then an up-next header and the playlist items after the current
     * one, then a suggested header and all suggested items. Example: playlist order a, b, c, d
     * with b current (index 1) and three suggestions gives current, UpNextTitle(2), c, d,
     * SuggestedTitle(3) and the three suggestions. A header is added only when its section is
     * non-empty.
     */
    val displayItems: List<MediaElement>
        get() {
            val result = ArrayList<MediaElement>()
            getCurrentMediaItem()?.let {
                result.add(it)
            }
            // When the current item is not in the playlist (-1), the up-next section is empty even
            // though the current item may still be shown first.
            val index = indexOfCurrent()

            val upNextItems = if (index == -1) {
                listOf()
            } else {
                // When the current item is last, for example index 3 of 4 items, index + 1 exceeds
                // lastIndex and the section is empty.
                if (index + 1 <= playlistItems.toList().lastIndex) {
                    playlistItems.toList().subList(index + 1, playlistItems.toList().size)
                } else {
                    listOf()
                }
            }
            this.upNextItems = upNextItems
            if (upNextItems.isEmpty().not()) {
                result.add(UpNextTitle(upNextItems.size))
                result.addAll(upNextItems)
            }
            if (suggestedItems.isEmpty().not()) {
                result.add(SuggestedTitle(suggestedItems.size))
                result.addAll(suggestedItems)
            }
            return result
        }

    /**
     * Linear scan in seqId order. Returns the position of the first item whose elementId equals
     * the current item's, or -1 when none does.
     */
    fun indexOfCurrent(): Int {
        for ((index, value) in playlistItems.withIndex()) {
            if (value.elementId == currentItem?.elementId) return index
        }
        return -1
    }

    /**
     * Code 1 wraps the proto as a YouTube item as it is. Code 2 rebuilds the proto with the
     * track's trackStatus set to 1; protobuf builders copy, so the caller's pb is unchanged. Any
     * other code yields null.
     */
    fun createMediaItem(pb: LobbyProto.MediaItemPB, isAddedByUser: Boolean): AbstractMediaItem? {
        val newItem = when (pb.mediaType) {
            1 -> {
                YouTubeItem(pb, isAddedByUser)
            }

            2 -> {
                val trackPbBuilder = LobbyProto.TrackPB.newBuilder(pb.track)
                trackPbBuilder.trackStatus = 1
                val newItemPbBuilder = LobbyProto.MediaItemPB.newBuilder(pb)
                newItemPbBuilder.track = trackPbBuilder.build()
                val updatedMediaItem = newItemPbBuilder.build()
                val item = SoundCloudItem(updatedMediaItem, isAddedByUser)
                val streamUrl = item.track?.stream_url
                // A SoundCloud item with a null or blank stream URL gives null, so event handlers
                // add nothing for it.
                if (streamUrl.isNullOrBlank()) {
                    // skip invalid data
                    null
                } else item
            }

            else -> {
                null
            }
        }
        return newItem
    }

    /**
     * Converts a list with the same per-item rules as createMediaItem, keeping input order. It
     * differs in two ways: dropped SoundCloud entries are logged, and an unknown media type throws
     * instead of being skipped.
     */
    internal fun List<LobbyProto.MediaItemPB>.toMediaItems(isAddedByUser: Boolean): List<AbstractMediaItem> {
        val result = ArrayList<AbstractMediaItem>()
        forEach { pb ->
            val newItem = when (pb.mediaType) {
                1 -> {
                    YouTubeItem(pb, isAddedByUser)
                }

                2 -> {
                    val trackPbBuilder = LobbyProto.TrackPB.newBuilder(pb.track)
                    trackPbBuilder.trackStatus = 1
                    val newItemPbBuilder = LobbyProto.MediaItemPB.newBuilder(pb)
                    newItemPbBuilder.track = trackPbBuilder.build()
                    val updatedRawItem = newItemPbBuilder.build()
                    val item = SoundCloudItem(updatedRawItem, isAddedByUser)
                    val streamUrl = item.track?.stream_url
                    if (streamUrl.isNullOrBlank()) {
                        // skip invalid data
                        LogUtil.debugWithTag(logTag, "invalid data format")
                        null
                    } else item
                }

                else -> {
                    // The throw aborts the whole conversion, so no partial list is returned.
                    throw IllegalStateException("unsupported media type ${pb.mediaType}")
                }
            }
            newItem?.run {
                result.add(this)
            }
        }
        return result
    }

    /**
     * Reads whatever the YouTube or SoundCloud item class reports as currently playing, rather
     * than anything stored here. For any other mediaType it throws, which also makes displayItems
     * throw.
     */
    fun getCurrentMediaItem(): AbstractMediaItem? {
        return when (mediaType) {
            LobbyProto.MediaType.MEDIA_TYPE_YOUTUBE -> {
                YouTubeItem.fromCurrentYouTubeVideo()
            }

            LobbyProto.MediaType.MEDIA_TYPE_SOUNDCLOUD -> {
                SoundCloudItem.fromCurrentSoundCloudTrack()
            }

            else -> {
                throw IllegalStateException("unsupported media type $mediaType")
            }
        }
    }


    /**
     * Both closures are built first; the current position then decides which path runs. Example
     * with 5 items: at index 2 the next item is retrieved directly. At index 4 (last) or -1 (not
     * found), more items are fetched when forward is true; otherwise onItemRetrieved gets null.
     */
    fun getNextMediaItem(
        forward: Boolean,
        lifecycleScope: LifecycleCoroutineScope = getLifecycleScope(),
        onItemRetrieved: (AbstractMediaItem?) -> Unit,
        onFetchFailed: (ApiResult.Failure) -> Unit
    ) {
        val retrieveNextItem = MediaListManagerGetNextMediaItemRetrieveNextItemClosure(this, onItemRetrieved)

        val retrieveNextItemAfterFetchingMoreItems =
            MediaListManagerGetNextMediaItemRetrieveNextItemAfterFetchingMoreItemsClosure(
                this, lifecycleScope, retrieveNextItem, onFetchFailed
            )

        val currentIndex = indexOfCurrent()
        // An empty playlist gives size - 1 = -1, and currentIndex is -1, so it takes the
        // fetch-or-null branch.
        if (currentIndex < 0 || currentIndex >= playlistItems.size - 1) {
            if (forward) {
                retrieveNextItemAfterFetchingMoreItems.invoke()
            } else onItemRetrieved.invoke(null)
        } else {
            retrieveNextItem.invoke()
        }
    }

    /**
     * With the current item first (index 0) or absent (-1), forward true leads to fetching;
     * otherwise onItemRetrieved gets null. Any index of 1 or more retrieves the previous item
     * directly.
     */
    fun getPrevMediaItem(
        forward: Boolean,
        lifecycleScope: LifecycleCoroutineScope = getLifecycleScope(),
        onItemRetrieved: (AbstractMediaItem?) -> Unit,
        onFetchFailed: (ApiResult.Failure) -> Unit
    ) {

        val retrievePreviousItem = MediaListManagerGetPrevMediaItemRetrievePreviousItemClosure(this, onItemRetrieved)

        val retrievePreviousItemAfterFetchingMoreItems =
            MediaListManagerGetPrevMediaItemRetrievePreviousItemAfterFetchingMoreItemsClosure(
                this, lifecycleScope, retrievePreviousItem, onFetchFailed
            )

        val currentIndex = indexOfCurrent()
        if (currentIndex <= 0) {
            if (forward) {
                retrievePreviousItemAfterFetchingMoreItems.invoke()
            } else onItemRetrieved.invoke(null)
        } else {
            retrievePreviousItem.invoke()
        }
    }

    fun fetchUpNextList(
        forward: Boolean,
        limit: Int,
        lastId: String? = playlistItems.lastOrNull()?.seqId,
        lifecycleScope: LifecycleCoroutineScope = getLifecycleScope(),
        onSuccess: (Collection<AbstractMediaItem>) -> Unit = {},
        onFailed: (ApiResult.Failure) -> Unit = {},
    ) {
        // The view model call runs inside the coroutine. lastId and forward are passed on to the
        // success closure together with the caller's callbacks.
        lifecycleScope.launch {
            mediaListViewModel.fetchUpNextList(
                mediaType,
                forward,
                limit,
                lastId,
                onSuccess = MediaListManagerFetchUpNextListClosure3x1(
                    this@MediaListManager, lastId, forward, onSuccess, onFailed
                ),
                onFailed = MediaListManagerFetchUpNextListClosure3x2(this@MediaListManager, onFailed)
            )

        }
    }


    fun fetchSuggestedList(
        forward: Boolean,
        limit: Int,
        lastId: String? = suggestedItems.lastOrNull()?.seqId,
        lifecycleScope: LifecycleCoroutineScope = getLifecycleScope(),
        onSuccess: (Collection<AbstractMediaItem>) -> Unit = {},
        onFailed: (ApiResult.Failure) -> Unit = {},
    ) {
        lifecycleScope.launch(block = MediaListManagerFetchSuggestedListClosure(this, forward, limit, lastId, onSuccess, onFailed))

    }


    /**
     * Like the operations below, this launches one coroutine in the given scope and passes this
     * manager and the callbacks to its closure class. The default callbacks do nothing.
     */
    fun moveSuggestToPlaylist(
        elementId: String,
        onSuccess: (LobbyProto.MediaItemPB) -> Unit = {},
        onFailed: (ApiResult.Failure) -> Unit = {

        },
        lifecycleScope: LifecycleCoroutineScope = getLifecycleScope()
    ) {
        lifecycleScope.launch(
            block = MediaListManagerMoveSuggestToPlaylistClosure3(this, elementId, onSuccess, onFailed)
        )


    }

    fun removeFromSuggestedList(
        elementId: String,
        onSuccess: (LobbyProto.EnumResponse) -> Unit,
        onFailed: (ApiResult.Failure) -> Unit,
        lifecycleScope: LifecycleCoroutineScope = getLifecycleScope()
    ) {
        lifecycleScope.launch(
            block = MediaListManagerRemoveFromSuggestedListClosure(this, elementId, onSuccess, onFailed)
        )
    }

    fun removeFromUpNextList(
        elementId: String,
        onSuccess: (LobbyProto.EnumResponse) -> Unit,
        onFailed: (ApiResult.Failure) -> Unit,
        lifecycleScope: LifecycleCoroutineScope = getLifecycleScope()
    ) {
        lifecycleScope.launch(
            block = MediaListManagerRemoveFromUpNextListClosure(this, elementId, onSuccess, onFailed)
        )

    }


    fun clearSuggestedList(
        onSuccess: (LobbyProto.EnumResponse) -> Unit,
        onFailed: (ApiResult.Failure) -> Unit,
        lifecycleScope: LifecycleCoroutineScope = getLifecycleScope()
    ) {
        lifecycleScope.launch(block = MediaListManagerClearSuggestedListClosure(this, onSuccess, onFailed))
    }

    fun clearUpNextList(
        onSuccess: (LobbyProto.EnumResponse) -> Unit,
        onFailed: (ApiResult.Failure) -> Unit,
        lifecycleScope: LifecycleCoroutineScope = getLifecycleScope()
    ) {
        lifecycleScope.launch(block = MediaListManagerClearUpNextListClosure(this, onSuccess, onFailed))

    }


    fun bumpMedia(
        elementId: String,
        onSuccess: (Any?) -> Unit = {

        },
        onFailed: (Any?) -> Unit = {},
        lifecycleScope: LifecycleCoroutineScope = getLifecycleScope()
    ) {

        lifecycleScope.launch(block = MediaListManagerBumpMediaClosure3(this, elementId, onSuccess, onFailed))

    }

    fun addToMediaList(
        pb: LobbyProto.MediaItemPB,
        onSuccess: (Any?) -> Unit = {},
        onFailed: (Any?) -> Unit = {},
        lifecycleScope: LifecycleCoroutineScope = getLifecycleScope()
    ) {
        // Arguments are passed in a different order from the other operations: pb and onFailed
        // come before the manager.
        lifecycleScope.launch(block = MediaListManagerAddToMediaListClosure3(pb, onFailed, this, onSuccess))
    }

    fun tryMediaPlayback(
        elementId: String,
        type: LobbyProto.MediaType,
        queueType: IMediaListProvider.MediaQueueType,
        onSuccess: (Any?) -> Unit = {},
        onFailed: (Any?) -> Unit = {},
        lifecycleScope: LifecycleCoroutineScope = getLifecycleScope()
    ) {
        lifecycleScope.launch(
            block = MediaListManagerTryMediaPlaybackClosure3(this, elementId, type, queueType, onSuccess, onFailed)
        )
    }
}

// The remove/clear events carry the affected item as the chat's media item of their MQTT response;
// its seqId is the element id and its media type picks the manager.
private val MediaEvent.mediaItem: LobbyProto.MediaItemPB
    get() = response.chat.mediaItem

/**
 * forNumber returns null for an unknown number, and null never equals a manager's mediaType, so
 * the event filters drop such events.
 */
private val MediaEvent.type: LobbyProto.MediaType?
    get() = LobbyProto.MediaType.forNumber(mediaItem.mediaType)
