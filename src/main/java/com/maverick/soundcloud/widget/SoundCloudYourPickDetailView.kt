/*
 * Shows one of the user's SoundCloud track sources, recently played or liked songs, as a scrolling
 * list and acts on taps. The host calls initView once to bind the activity and build the adapter,
 * then calls updateViewData for each source. That call clears the shared state, sets openFrom and
 * starts an Rx request; its result is observed on the main thread and stored in
 * myPickRecentlyPlayed or myPickLikeSongs, and updatePlayListTracks copies that list into the
 * adapter. Liked songs load more pages on scroll, driven by likedSongsSongOffset, hasMoreSong and
 * nowIsFetchSongs. A tapped track is played, queued, suggested or opened in a room, depending on
 * comeFrom and the resolved media action type.
 */
package com.maverick.soundcloud.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mapper.TrackMapper
import media.MediaTypeResolver
import com.maverick.base.cache.CacheErrorLogger
import com.maverick.base.component.BaseActivity
import com.maverick.base.component.BaseFragment
import com.maverick.base.entity.RoomPlayMediaInfo
import com.maverick.base.entity.soundcloud.SoundCloudDataItem
import com.maverick.base.entity.soundcloud.SoundCloudPlayList
import com.maverick.base.entity.soundcloud.SoundCloudPlayListInfo
import com.maverick.base.entity.soundcloud.SoundCloudTack
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.RoomAmp
import com.maverick.base.thirdparty.soundcloud.model.PlaylistEntity
import com.maverick.base.thirdparty.soundcloud.model.TrackEntity
import com.maverick.base.util.AppContext
import com.maverick.base.util.ItemClickListener
import com.maverick.base.util.LogUtil
import com.maverick.base.util.MainThreadHandler
import com.maverick.base.widget.PullRecyclerView
import com.maverick.common.soundcloud.delegate.SoundCloudSuggestAction
import com.maverick.common.soundcloud.delegate.SoundCloudSuggestDelegate
import com.maverick.lobby.R
import com.maverick.soundcloud.soundCloudPartnerService
import com.maverick.soundcloud.soundCloudService
import soundcloud.adapter.SoundCloudMusicAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * SoundCloudSuggestAction is implemented by delegation to a SoundCloudSuggestDelegate created for
 * each instance of this view.
 */
class SoundCloudYourPickDetailView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : RelativeLayout(context, attrs), SoundCloudSuggestAction by SoundCloudSuggestDelegate() {
    val TAG = "SoundCloudYourPickDetailView"

    /**
     * Set only by initView. Reading it earlier throws UninitializedPropertyAccessException, so
     * taps and playback must only happen after initView.
     */
    lateinit var activity: BaseActivity

    lateinit var fragment: BaseFragment

    /**
     * Stays null until initView. Every use is null-safe, so list updates before initView are
     * silently skipped.
     */
    var musicAdapter: SoundCloudMusicAdapter? = null

    /**
     * Fixed by initView and passed to the adapter; it decides what a tap does. openFrom is the
     * current source instead: updateViewData changes it and reset returns it to FROM_DEFAULT.
     */
    var comeFrom = FROM_DEFAULT

    /**
     * open from
     */
    var openFrom = FROM_DEFAULT

    /**
     * Page size for liked songs. A page shorter than this marks the end of the list.
     */
    val QUERY_PER_PAGE_SIZE = 100
    /**
     * Position of the next liked-songs page. It grows by each page's size and reset sets it back
     * to 0.
     */
    var likedSongsSongOffset = 0

    /**
     * true -> has more song else false
     * */
    var hasMoreSong = true

    /**
     * now is fetching songs locked
     * */
    var nowIsFetchSongs = false

    /**
     * recently played
     */
    val myPickRecentlyPlayed = mutableListOf<SoundCloudDataItem>()

    /**
     * liked songs
     */
    val myPickLikeSongs = mutableListOf<SoundCloudDataItem>()

    init {
        // Inflating with attachToRoot true makes the layout's views children of this
        // RelativeLayout, so later findViewById calls on this view can find them.
        LayoutInflater.from(context).inflate(
                R.layout.view_sound_cloud_playlist_detail,
                this,
                true
        )
    }

    fun initView(act: BaseActivity, fragment: BaseFragment, from: Int) {

        activity = act

        this.fragment = fragment

        comeFrom = from

        // The list must already exist in the inflated layout; this lookup is not null-safe.
        val rvPlaylistDetail = findViewById<PullRecyclerView>(R.id.rvPlaylistDetail)
        // clickMusicItem is a property set during construction, so it is already non-null when
        // initView runs.
        musicAdapter = SoundCloudMusicAdapter(activity, clickMusicItem, comeFrom)

        rvPlaylistDetail.layoutManager = LinearLayoutManager(
                activity, LinearLayoutManager.VERTICAL,
                false
        )

        rvPlaylistDetail.adapter = musicAdapter

        // Preloads liked songs while scrolling.
        rvPlaylistDetail.addOnScrollListener(
                object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)

                        // Only logs; the fetch check below runs on every scroll state change, not
                        // just when idle.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            LogUtil.d(TAG, "onScrollStateChanged: \u9884\u52a0\u8f7d\u66f4\u591a\u6570")
                        }

                        val size = musicAdapter?.itemCount ?: 0

                        val manager: LinearLayoutManager =
                                rvPlaylistDetail.layoutManager as LinearLayoutManager

                        val lastVisibleItemPosition = manager.findLastVisibleItemPosition()
                        // Fetches when the list has items, no request is in flight, more songs
                        // remain and the last visible row is within 20 of the end. For example,
                        // with 100 items, last visible position 80 passes (80 >= 80) but 79 does
                        // not.
                        if (size > 0 && !nowIsFetchSongs && hasMoreSong
                                && lastVisibleItemPosition >= (size - 20)
                        ) {
                            if (openFrom == FROM_LIKE_SONGS) {
                                // The flag is set before the request so later scroll events don't
                                // start a second one. Both callbacks of fetchMyPickLikeSongsTracks
                                // clear it again.
                                nowIsFetchSongs = true
                                fetchMyPickLikeSongsTracks(false)
                            } else {
                                LogUtil.d(TAG, "onScrollStateChanged:  do nothing 111")
                            }
                        } else {
                            LogUtil.d(TAG, "onScrollStateChanged:  do nothing 222")
                        }
                    }
                }
        )

        // Both loading views start hidden; updateViewData shows the whole-view one again while a
        // source loads.
        findViewById<FrameLayout>(R.id.secondPartLoadingView)?.setVisible(false)
        findViewById<FrameLayout>(R.id.wholeViewLoadingView)?.setVisible(false)

    }


    /**
     * Only SoundCloudTack items do anything. Playlist taps, show, long-click and more-button
     * events are ignored.
     */
    private val clickMusicItem = object : ItemClickListener {
        override fun onItemClick(data: SoundCloudDataItem) {
            when (data) {
                is SoundCloudTack -> {
                    LogUtil.d(TAG, "clickItem()---    send SoundCloudMusicData TrackEntity")
                    soundCloudTackClicked(data.track, data)
                }
                is SoundCloudPlayList -> {

                }
                is SoundCloudPlayListInfo -> {

                }
            }
        }

        override fun onItemShow(item: SoundCloudDataItem?) {
        }

        override fun onItemLongClick(item: SoundCloudDataItem?) {
        }

        override fun onMoreClick(data: SoundCloudDataItem) {

        }
    }

    /**
     * When comeFrom is FROM_LIKE_SONGS, a tap always opens a room, whatever the media action type.
     * Otherwise the resolver's value picks the action: 0 or 1 plays, 2 adds to the queue, 3
     * suggests, and any other value does nothing.
     */
    private fun soundCloudTackClicked(
            track: TrackEntity,
            data: SoundCloudTack
    ) {
        if (comeFrom == FROM_LIKE_SONGS) {
            startRoomToPlaySoundCloudAction(track)
        } else when (MediaTypeResolver.getMediaActionType(LobbyProto.MediaType.MEDIA_TYPE_SOUNDCLOUD)) {
            1, 0 -> {
                playTrack(track)
            }
            2 -> {
                addToUpNextClicked(track)
            }
            3 -> { //suggest
                handleSuggestMusic(data)
            }
            else -> {
            }
        }
    }

    private fun startRoomToPlaySoundCloudAction(track: TrackEntity) {
        // A playlist is built only if the current source holds more than one track; with one or
        // none, only the tapped track is passed. The cast holds because both lists are filled only
        // with SoundCloudTack items.
        val playlist = when {
            openFrom == FROM_RECENTLY_PLAYED && myPickRecentlyPlayed.size > 1 -> {
                PlaylistEntity().apply {
                    id = ""
                    tracks = myPickRecentlyPlayed.map { (it as SoundCloudTack).track }
                }
            }
            openFrom == FROM_LIKE_SONGS && myPickLikeSongs.size > 1 -> {
                PlaylistEntity().apply {
                    id = ""
                    tracks = myPickLikeSongs.map { (it as SoundCloudTack).track }
                }
            }
            else -> {
                null
            }
        }

        // On success the hosting activity is finished; failure is ignored.
        startRoomToPlaySoundCloud(
                activity,
                track,
                playlist,
                onSuccess = {
                    activity?.finish()
                },
                onFailure = {
                }
        )
    }

    private fun addToUpNextClicked(track: TrackEntity) {
        // The track is wrapped as a media item. Success posts a refresh runnable and failure posts
        // a refresh task to the main thread handler; both are built around this view.
        addToMediaList(TrackMapper.buildTrackMediaItem(track, true), {
            MainThreadHandler.getInstance().post(
                    YourPickDetailRefreshRunnable(
                            this
                    )
            )
        }, {
            MainThreadHandler.getInstance().post(
                    YourPickDetailRefreshTask(this)
            )
        })
        // Redraws at once, without waiting for either callback.
        musicAdapter?.notifyDataSetChanged()

        // Reports the queue addition with the track's title and id.
        RoomAmp.reportAddToQueue(RoomPlayMediaInfo("SoundCloud", track.title, track.id, "No"))
    }


    fun handleSuggestMusic(data: SoundCloudTack) {
        // The list is redrawn only when the suggestion succeeds; failure leaves it as is.
        suggestMusicAction(data.track, null, onSuccess = {
            musicAdapter?.notifyDataSetChanged()
        })
    }

    /**
     * Weekly tracks: only hides the loading views
     */
    private fun fetchMyPickWeeklyTracks(isRefresh: Boolean) {
        hideLoadingView()
    }


    /**
     * search recently played tracks
     */
    fun fetchMyPickRecentlyPlayed() {
        // Loads in two steps: first the recently played entries, then a track search by their ids.
        soundCloudPartnerService.fetchMyRecentlyPlayedTracks().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({ recentlyPlayedTrackList ->
                    var trackIdsSize = 0
                    var trackIds = ""
                    // Ids are joined with a trailing comma and empty ids are skipped; for example,
                    // ids 5, empty and 9 give "5,9," with trackIdsSize 2.
                    recentlyPlayedTrackList.forEachIndexed { index, track ->
                        val trackId = track.trackIdFromUrn
                        if (!TextUtils.isEmpty(trackId)) {
                            trackIds += "$trackId,"
                            trackIdsSize += 1
                        }
                    }

                    if (!TextUtils.isEmpty(trackIds)) {
                        LogUtil.d(
                                TAG,
                                "fetchMyPickRecentlyPlayed()---    trackIdsSize = $trackIdsSize &&  trackIds = $trackIds"
                        )
                        soundCloudService.searchTracks(
                                TrackEntity.Filter.start().byIds(trackIds).offset(0)
                                        .createOptions()
                        ).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread()).subscribe({

                                    // The user may have switched source while the search was
                                    // pending. In that case the result is dropped and the loading
                                    // view is left as it is.
                                    if (openFrom == FROM_RECENTLY_PLAYED) {
                                        // The search result is reversed before it is shown.
                                        val items =
                                                it.reversed().map { trackEntity ->
                                                    SoundCloudTack(
                                                            track = trackEntity
                                                    )
                                                }
                                        //recently played tracks
                                        myPickRecentlyPlayed.clear()
                                        myPickRecentlyPlayed.addAll(items)

                                        // Passing true replaces the adapter's contents instead of
                                        // appending to them.
                                        updatePlayListTracks(true)
                                        LogUtil.d(
                                                TAG,
                                                "fetchMyPickRecentlyPlayed()---    tracksSize = ${it.size}"
                                        )
                                    } else {
                                        LogUtil.d(
                                                TAG,
                                                "fetchMyPickRecentlyPlayed()---    openFrom != FROM_RECENTLY_PLAYED 111"
                                        )
                                    }

                                }, {
                                    CacheErrorLogger.logError(
                                            it,
                                            "fetchMyPickRecentlyPlayed()---    searchTracks  throwable = ",
                                            TAG
                                    )
                                    // On failure the loading views are hidden, and the empty tip
                                    // is shown only if recently played is still the current
                                    // source.
                                    hideLoadingView()
                                    if (openFrom == FROM_RECENTLY_PLAYED) {
                                        findViewById<FrameLayout>(
                                                R.id.viewEmptyTips
                                        )?.setVisible(true)
                                    }
                                })
                    } else {
                        // No usable ids means no search is made and the empty tip is shown at
                        // once.
                        hideLoadingView()
                        if (openFrom == FROM_RECENTLY_PLAYED) {
                            findViewById<FrameLayout>(R.id.viewEmptyTips)?.setVisible(
                                    true
                            )
                        }
                    }

                }, {
                    CacheErrorLogger.logError(
                            it,
                            "fetchMyPickRecentlyPlayed()---    fetchMyRecentlyPlayedTracks throwable = ",
                            TAG
                    )
                    hideLoadingView()
                    if (openFrom == FROM_RECENTLY_PLAYED) {
                        findViewById<FrameLayout>(R.id.viewEmptyTips)?.setVisible(
                                true
                        )
                    }
                })
    }

    /**
     * Reset the view and load the data of the given source
     */
    fun updateViewData(from: Int) {
        // Clears the offset, flags, adapter and both lists first, so data from the previous source
        // can't mix into the new one.
        reset()
        openFrom = from

        musicAdapter?.clear()
        findViewById<FrameLayout>(R.id.viewEmptyTips)?.setVisible(false)
        // Stays visible until a fetch callback or updatePlayListTracks hides it. FROM_DEFAULT
        // starts no fetch, so for that source nothing here hides it.
        findViewById<FrameLayout>(R.id.wholeViewLoadingView)?.setVisible(true)

        when (openFrom) {
            FROM_DEFAULT -> {

            }
            FROM_RECENTLY_PLAYED -> {
                // The empty tip text is set before the fetch so it is ready if the result is empty
                // or fails.
                findViewById<TextView>(
                        R.id.textEmptyTips
                ).text = AppContext.getContext().getText(R.string.soundcloud_playlist_empty)
                fetchMyPickRecentlyPlayed()
            }
            FROM_LIKE_SONGS -> {
                findViewById<TextView>(
                        R.id.textEmptyTips
                ).text = AppContext.getContext().getText(R.string.soundcloud_no_results)
                // true makes the first page replace myPickLikeSongs instead of being added to it.
                fetchMyPickLikeSongsTracks(true)
            }
            FROM_WEEKLY -> {

                fetchMyPickWeeklyTracks(true)
            }
        }
    }


    /**
     * Refresh list
     */
    fun updateAdapterData(
    ) {
        // Only redraws the rows; the data is not changed.
        musicAdapter?.notifyDataSetChanged()
    }

    /**
     * Only redraws, so rows can re-evaluate their now-playing state.
     */
    fun updateNowPlay() {
        musicAdapter?.notifyDataSetChanged()
    }

    /**
     * Show the tracks of the current source in the list
     *
     */
    fun updatePlayListTracks(isRefresh: Boolean) {

        // No source selected: the list and the loading views are left as they are.
        if (openFrom == FROM_DEFAULT) {
            return
        }

        // Built from the whole stored list of the current source, not just the newest page.
        val tempList = mutableListOf<SoundCloudDataItem>()

        if (openFrom == FROM_RECENTLY_PLAYED && !myPickRecentlyPlayed.isEmpty()) {
            tempList.addAll(myPickRecentlyPlayed)
        }

        if (openFrom == FROM_LIKE_SONGS && !myPickLikeSongs.isEmpty()) {
            tempList.addAll(myPickLikeSongs)
        }

        // Both callers in this view pass true, so the adapter is cleared and refilled with the
        // full list each time, including after every liked-songs page.
        if (isRefresh) {
            musicAdapter?.clear()
        }
        musicAdapter?.addItems(tempList)

        findViewById<FrameLayout>(R.id.secondPartLoadingView)?.setVisible(false)

        findViewById<FrameLayout>(R.id.wholeViewLoadingView)?.setVisible(false)

        // The empty tip follows whether the current source has any tracks.
        if (tempList.isEmpty()) {
            findViewById<FrameLayout>(R.id.viewEmptyTips)?.setVisible(
                    true
            )
        } else {
            findViewById<FrameLayout>(R.id.viewEmptyTips)?.setVisible(
                    false
            )
        }


        LogUtil.d(
                TAG, "updatePlayListTracks()---    tracksSize = ${tempList.size}"
        )
    }

    /**
     * Resets paging and the source, and empties the adapter and both lists. It does not change the
     * loading or empty-tip views.
     */
    fun reset() {
        openFrom = FROM_DEFAULT
        likedSongsSongOffset = 0
        hasMoreSong = true
        nowIsFetchSongs = false
        musicAdapter?.clear()
        myPickRecentlyPlayed.clear()
        myPickLikeSongs.clear()
    }


    /**
     * Hide the loading views
     */
    private fun hideLoadingView() {
        findViewById<FrameLayout>(R.id.secondPartLoadingView)?.setVisible(false)
        findViewById<FrameLayout>(R.id.wholeViewLoadingView)?.setVisible(false)
    }

    /**
     * search liked songs tracks
     */
    fun fetchMyPickLikeSongsTracks(isRefresh: Boolean) {
        // Requests one page using limit and offset.
        soundCloudService.fetchLikedTracks(
                TrackEntity.Filter.start().limit(QUERY_PER_PAGE_SIZE).offset(
                        likedSongsSongOffset
                ).createOptions()
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Cleared before the source check, so a response that is dropped still lets
                    // paging start again later.
                    nowIsFetchSongs = false
                    if (openFrom == FROM_LIKE_SONGS) {
                        val items =
                                it.asSequence()
                                        .map { trackEntity -> SoundCloudTack(track = trackEntity) }
                                        .toList()
                        // The offset advances by the size of the page just received.
                        likedSongsSongOffset += items.size

                        // A short page, including an empty one, stops further scroll-triggered
                        // fetches until reset.
                        if (items.size < QUERY_PER_PAGE_SIZE) {
                            hasMoreSong = false
                        }

                        // A refresh clears myPickLikeSongs before adding the first page.
                        if (isRefresh) {
                            myPickLikeSongs.clear()
                        }

                        myPickLikeSongs.addAll(items)

                        updatePlayListTracks(true)

                        LogUtil.d(
                                TAG, "fetchMyPickLikeSongsTracks()---    tracksSize = ${items.size}"
                        )
                    } else {
                        LogUtil.d(
                                TAG, "fetchMyPickLikeSongsTracks()---    openFrom != FROM_LIKE_SONGS"
                        )
                    }
                }, {
                    // On failure the flag is cleared so scrolling can retry, while hasMoreSong and
                    // the offset stay unchanged.
                    CacheErrorLogger.logError(
                            it, "fetchMyPickLikeSongsTracks()---    throwable = ", TAG
                    )
                    nowIsFetchSongs = false
                    hideLoadingView()
                    // As with recently played, the empty tip only applies when liked songs is
                    // still the current source and nothing is listed yet.
                    if (openFrom == FROM_LIKE_SONGS && myPickLikeSongs.isEmpty()) {
                        findViewById<FrameLayout>(R.id.viewEmptyTips)?.setVisible(
                                true
                        )
                    }
                })
    }

    fun playTrack(trackEntity: TrackEntity) {
        // Uses the same rule as startRoomToPlaySoundCloudAction: a playlist of the current source
        // only if it has more than one track, otherwise null.
        val playlist = when {
            openFrom == FROM_RECENTLY_PLAYED && myPickRecentlyPlayed.size > 1 -> {
                PlaylistEntity().apply {
                    id = ""
                    tracks = myPickRecentlyPlayed.map { (it as SoundCloudTack).track }
                }
            }
            openFrom == FROM_LIKE_SONGS && myPickLikeSongs.size > 1 -> {
                PlaylistEntity().apply {
                    id = ""

                    tracks = myPickLikeSongs.map { (it as SoundCloudTack).track }
                }
            }
            else -> {
                null
            }
        }
        // Calls the three-argument playTrack, not this method, so there is no recursion. The play
        // is then reported and the list redrawn.
        playTrack(activity, trackEntity, playlist)
        RoomAmp.reportPlayTrack(trackEntity)
        musicAdapter?.notifyDataSetChanged()
    }


    /**
     * Source codes stored in comeFrom and openFrom. FROM_WEEKLY only hides the loading views, and
     * FROM_DEFAULT shows no list.
     */
    companion object {
        const val FROM_DEFAULT = 0

        const val FROM_RECENTLY_PLAYED = 1

        const val FROM_LIKE_SONGS = 2
        const val FROM_WEEKLY = 3
    }

}
