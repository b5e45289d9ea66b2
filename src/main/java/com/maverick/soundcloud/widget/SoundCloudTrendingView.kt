/*
 * Builds and shows a scrolling SoundCloud list that mixes a login prompt or "your pick" cards,
 * recently played playlists, the user's own playlists and a trending "top" section, and reacts to
 * taps on its rows. The entry point is initView, which must run first because it fills the
 * lateinit activity, fragment and view model. initPlayListSection loads local recently played
 * playlists and then starts network requests. Each response writes into the shared member lists,
 * and updateTrendingMusicAdapter rebuilds the whole adapter from them through updateTrendListItem.
 * Own playlists are paged by offset, and the scroll listener asks for more when the end of the
 * list comes into view.
 */
package com.maverick.soundcloud.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import media.MediaTypeResolver
import com.maverick.base.component.BaseActivity
import com.maverick.base.component.BaseFragment
import com.maverick.base.entity.PlaylistOnlineBean
import com.maverick.base.entity.RoomPlayMediaInfo
import com.maverick.base.entity.soundcloud.SoundCloudDataItem
import com.maverick.base.entity.soundcloud.SoundCloudLoginItem
import com.maverick.base.entity.soundcloud.SoundCloudPlayList
import com.maverick.base.entity.soundcloud.SoundCloudPlayListData
import com.maverick.base.entity.soundcloud.SoundCloudRecentlyPlayTitle
import com.maverick.base.entity.soundcloud.SoundCloudTack
import com.maverick.base.entity.soundcloud.SoundCloudTopTitle
import com.maverick.base.entity.soundcloud.SoundCloudYourPickLikeSongs
import com.maverick.base.entity.soundcloud.SoundCloudYourPickRecentlyPlayed
import com.maverick.base.entity.soundcloud.SoundCloudYourPickTitle
import com.maverick.base.entity.soundcloud.SoundCloudYourPickWeekly
import com.maverick.base.entity.soundcloud.SoundCloudYourPlayListTitle
import com.maverick.base.kotlin_ext.observeData
import com.maverick.base.kotlin_ext.rxJavaScope
import com.maverick.base.kotlin_ext.setViewVisible
import com.maverick.base.manager.playmusic.RecentlyPlayMusicManager
import com.maverick.base.modules.SoundCloudModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.RoomAmp
import com.maverick.base.thirdparty.soundcloud.model.PlaylistEntity
import com.maverick.base.thirdparty.soundcloud.model.TrackEntity
import com.maverick.base.util.ItemClickListener
import com.maverick.base.util.JsonUtils
import com.maverick.base.util.LogUtil
import com.maverick.base.util.MainThreadHandler
import com.maverick.base.widget.PullRecyclerView
import com.maverick.common.soundcloud.delegate.SoundCloudSuggestAction
import com.maverick.common.soundcloud.delegate.SoundCloudSuggestDelegate
import com.maverick.common.soundcloud.viewmodel.SoundCloudViewModel
import com.maverick.lobby.R
import com.maverick.soundcloud.soundCloudPartnerService
import com.maverick.soundcloud.soundCloudService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch
import soundcloud.adapter.SoundCloudMusicAdapter
import soundcloud.isLoginSoundCloud
import tracks.TrackUtils
import app.mapper.TrackMapper

/**
 * Implements SoundCloudSuggestAction by delegating to a new SoundCloudSuggestDelegate created for
 * each view instance.
 */
class SoundCloudTrendingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RelativeLayout(context, attrs), SoundCloudSuggestAction by SoundCloudSuggestDelegate() {
    val TAG = "SoundCloudTrendingView"
    /**
     * Page size used for own playlists and liked tracks. A page of own playlists shorter than this
     * marks the end of paging.
     */
    val QUERY_PER_PAGE_SIZE = 100

    /**
     * This field, fragment and soundCloudViewModel are lateinit and set only by initView, so any
     * method that reaches them before initView throws.
     */
    lateinit var activity: BaseActivity
    lateinit var fragment: BaseFragment
    /**
     * A value of 2 makes a track tap start a room and finish the activity. Any other value routes
     * the tap through MediaTypeResolver.
     */
    var comeFrom: Int = 0
    lateinit var soundCloudViewModel: SoundCloudViewModel
    var trendingMusicAdapter: SoundCloudMusicAdapter? = null
    /**
     * Each of these two lists holds at most one card, replaced on every fetch. While a list is
     * empty, updateTrendListItem shows a placeholder card with empty artwork and a count of 0.
     */
    val myPickRecentlyPlayed = mutableListOf<SoundCloudYourPickRecentlyPlayed>()
    val myPickLikeSongs = mutableListOf<SoundCloudYourPickLikeSongs>()
    /**
     * Only replaced when the stored history yields at least one playlist, so an empty read keeps
     * the earlier contents.
     */
    var recentlyPlaylists = mutableListOf<SoundCloudPlayList>()
    /**
     * Grows page by page in fetchMyPlaylists and is cleared when a first page arrives.
     */
    var myPlaylists = mutableListOf<SoundCloudPlayList>()
    /**
     * Replaced completely by each updateTrendingData call.
     */
    var soundCloudPlayListTop50 = mutableListOf<SoundCloudPlayList>()
    var onTrendingViewDismiss: ((isAutoDismiss: Boolean) -> Unit)? = null
    var showPlaylistDetail: ((soundcloundData: PlaylistEntity) -> Unit)? = null
    /**
     * Receives 1 for recently played, 2 for liked songs and 3 for weekly.
     */
    var showYourPickDetail: ((type: Int) -> Unit)? = null

    /**
     * Paging state. hasMoreMyPlayLists turns false after a short page or an error,
     * myPlayListOffset counts the playlists received so far, and nowIsFetchSongs blocks a second
     * page request while one is running. initPlayListSection resets all three.
     */
    var hasMoreMyPlayLists = true
    var myPlayListOffset = 0
    var nowIsFetchSongs = false

    init {
        // Attaches the layout to this view, so the findViewById calls below search its children.
        LayoutInflater.from(context).inflate(R.layout.view_sound_cloud_trending, this, true)
    }

    fun initView(
        act: BaseActivity,
        fg: BaseFragment,
        comeFrom: Int,
        soundCloudViewModel: SoundCloudViewModel
    ) {
        this.activity = act
        this.fragment = fg
        this.comeFrom = comeFrom
        this.soundCloudViewModel = soundCloudViewModel
        val recyclerView = findViewById<PullRecyclerView>(R.id.rvTrendingMusic)
        // The adapter reports taps to clickMusicItem and is given comeFrom.
        trendingMusicAdapter = SoundCloudMusicAdapter(activity, clickMusicItem, this.comeFrom)
        recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        recyclerView.adapter = trendingMusicAdapter
        // The check below runs on every scroll state change, not only on idle.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LogUtil.info(TAG, "onScrollStateChanged: 预加载更多数")
                }
                val totalCount = trendingMusicAdapter?.itemCount ?: 0
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                // load the next page of own playlists once the last 20 items come into view
                if (totalCount > 0 && !nowIsFetchSongs && lastVisibleItemPosition >= totalCount - 20) {
                    if (hasMoreMyPlayLists) {
                        // Set before the request so later scroll events don't start a duplicate
                        // page. fetchLocalDataAndTrendingData clears it again.
                        nowIsFetchSongs = true
                        fetchMyPlaylists()
                    } else {
                        LogUtil.info(TAG, "onScrollStateChanged:  do nothing 111")
                    }
                } else {
                    LogUtil.info(TAG, "onScrollStateChanged:  do nothing 222")
                }
            }
        })
        val loadingView = findViewById<FrameLayout>(R.id.loadingView)
        // The loading view stays visible until hideLoading runs after the first list build or the
        // trending result.
        loadingView.setViewVisible(true)
        showSoundCloudLoginView()
        initPlayListSection()
    }

    /**
     * Repeats the loading sequence on the existing adapter. initPlayListSection also resets the
     * paging state.
     */
    fun onViewDataInit() {
        showSoundCloudLoginView()
        initPlayListSection()
    }

    private fun fetchLocalDataAndTrendingData() {
        // Clearing the flag lets scrolling request the next page of own playlists again.
        this.nowIsFetchSongs = false
        val list = updateTrendListItem()
        // updateTrendListItem always adds either the login item or the pick title, so this branch
        // runs every time and the loading view is hidden.
        if (list.isNotEmpty()) {
            fragment.lifecycleScope.launch {
                trendingMusicAdapter?.clear()
                trendingMusicAdapter?.addItems(list)
            }
            hideLoading()
        }
        fetchTrendingData()
    }

    /**
     * Reads the stored recently played entries and parses each dataJson as SoundCloudPlayListData.
     * TrackMapper turns each into a playlist, and entries with an empty dataJson are skipped.
     */
    suspend fun getRecentlyPlayList() {
        val list = RecentlyPlayMusicManager.getRecentlyPlayList()
        if (!list.isNullOrEmpty()) {
            val tempList = mutableListOf<SoundCloudPlayList>()
            list.forEach {
                if (!TextUtils.isEmpty(it.dataJson)) {
                    val playListData = JsonUtils.fromJson(it.dataJson, SoundCloudPlayListData::class.java)
                    val playListEntity = TrackMapper.playListDataToPlaylist(playListData)
                    tempList.add(SoundCloudPlayList(playListEntity))
                }
            }
            if (tempList.isNotEmpty()) {
                recentlyPlaylists.clear()
                recentlyPlaylists.addAll(tempList)
            }
        }
    }

    fun showSoundCloudLoginView() {
        // Only rebuilds the list. updateTrendListItem picks the login item or the pick section
        // from isLoginSoundCloud.
        updateTrendingMusicAdapter()
    }

    private fun hideLoading() {
        // Posted to the main thread so Rx and coroutine callbacks can call it from any thread.
        MainThreadHandler.getInstance().post {
            findViewById<FrameLayout>(R.id.loadingView)?.setViewVisible(false)
        }
    }

    /**
     * Dispatches row taps by item type. Tracks go to soundCloudTackClicked, playlists go to
     * showPlaylistDetail and pick cards go to showYourPickDetail. Any other type is ignored.
     */
    private val clickMusicItem = object : ItemClickListener {
        override fun onItemClick(data: SoundCloudDataItem) {
            if (data is SoundCloudTack) {
                LogUtil.info(TAG, "clickItem()---    send SoundCloudMusicData TrackEntity")
                soundCloudTackClicked(data.track)
            } else if (data is SoundCloudPlayList) {
                LogUtil.info(TAG, "clickItem()---    SoundCloudPlayList")
                showPlaylistDetail?.invoke(data.playlist)
            } else if (data is SoundCloudYourPickRecentlyPlayed) {
                LogUtil.info(TAG, "clickItem()---    YourPick Recently Played")
                //点击 YourPick Recently Played
                showYourPickDetail?.invoke(1)
            } else if (data is SoundCloudYourPickLikeSongs) {
                LogUtil.info(TAG, "clickItem()---    YourPick Like Songs")
                //点击 YourPick Like Songs
                showYourPickDetail?.invoke(2)
            } else if (data is SoundCloudYourPickWeekly) {
                LogUtil.info(TAG, "clickItem()---    YourPick Weekly")
                //点击 YourPick Weekly
                showYourPickDetail?.invoke(3)
            }
        }

        override fun onPlayClick(item: SoundCloudDataItem) {

        }

        override fun onMoreClick(item: SoundCloudDataItem) {

        }

        override fun onLoginClick(item: SoundCloudDataItem) {
            // Reached from the login row shown when the user is not logged in to SoundCloud.
            SoundCloudModule.getService().launchSoundCloudLoginAct(activity)
        }
    }

    private fun soundCloudTackClicked(entity: TrackEntity) {
        // Room start path: the track starts a room directly instead of being played, queued or
        // suggested here.
        if (comeFrom == 2) {
            startRoomToPlaySoundCloudAction(entity)
        } else {
            // the resolved mode decides whether the track is played, queued or suggested
            when (MediaTypeResolver.resolveMediaType(LobbyProto.MediaType.MEDIA_TYPE_SOUNDCLOUD)) {
                // Modes 0 and 1 play the track, 2 queues it and 3 suggests it. Any other value
                // does nothing.
                0, 1 ->
                    playTrackAction(entity)
                2 ->
                    addToUpNextClicked(entity)
                3 ->
                    suggestMusicAction(entity, onSuccess = {
                        trendingMusicAdapter?.notifyDataSetChanged()
                    })
            }
        }
    }

    private fun playTrackAction(entity: TrackEntity) {
        // Plays with a null third argument, reports the play, then redraws every row.
        playTrack(activity, entity, null)
        RoomAmp.reportPlayTrack(entity)
        trendingMusicAdapter?.notifyDataSetChanged()
    }

    private fun startRoomToPlaySoundCloudAction(entity: TrackEntity) {
        // On success the hosting activity is finished. Failure is ignored.
        startRoomToPlaySoundCloud(activity, entity, null, onSuccess = {
            activity?.finish()
        }, onFailure = {})
    }

    private fun addToUpNextClicked(entity: TrackEntity) {
        // The item is built with TrackMapper.buildTrackMediaItem(entity, true). Success posts a
        // TrendingRefreshRunnable and failure posts a TrendingRefreshTask, both to the main thread
        // with this view.
        addToMediaList(TrackMapper.buildTrackMediaItem(entity, true)
            , { // on success
                MainThreadHandler.getInstance().post(TrendingRefreshRunnable(this))
            }, { _ ->
                MainThreadHandler.getInstance().post(TrendingRefreshTask(this))
            })
        // The rows are redrawn and the queue add is reported right away, without waiting for the
        // result above.
        trendingMusicAdapter?.notifyDataSetChanged()
        RoomAmp.reportAddToQueue(
            RoomPlayMediaInfo(
                "SoundCloud",
                entity.title,
                entity.id,
                "No"
            )
        )
    }

    fun fetchTrendingData() {
        LogUtil.info(TAG, "fetchTrendingData()---   come in")
        // Observes the view model's trending playlists for the fragment's lifetime, and the lambda
        // passed in hides the loading view. Each emitted PlaylistListPB goes to
        // updateTrendingData.
        observeData(fragment, soundCloudViewModel.trendingPlaylists { hideLoading() }) { playlistListPb ->
            updateTrendingData(playlistListPb)
        }
    }

    fun updateRecentlyPlay() {
        LogUtil.info(TAG, "updateRecentlyPlay()---   come in")
        // Re-reads the local history and rebuilds the list only when it holds playlists.
        rxJavaScope().launch {
            getRecentlyPlayList()
            LogUtil.info(TAG, "updateRecentlyPlay()---   recentlyPlayList size = " + recentlyPlaylists.size)
            if (recentlyPlaylists.isNotEmpty()) {
                updateTrendingMusicAdapter()
            }
        }
    }

    fun updateTrendingData(playlistListPb: LobbyProto.PlaylistListPB) {
        // Hides the loading view and replaces the top list with the new trending data.
        hideLoading()
        soundCloudPlayListTop50.clear()
        if (playlistListPb.playlistsList.isNotEmpty()) {
            playlistListPb.playlistsList.forEach {
                val playlistEntity =
                    JsonUtils.fromJson(it.dataJson, PlaylistOnlineBean::class.java).obj
                soundCloudPlayListTop50.add(SoundCloudPlayList(playlistEntity, 0))
            }
        }
        // Refreshes recently played before rebuilding so both sections come from the same pass.
        rxJavaScope().launch {
            getRecentlyPlayList()
            updateTrendingMusicAdapter()
        }
    }

    /**
     * Builds rows in a fixed order: the pick section or login item, then recently played, own
     * playlists and top. Example: logged in with no pick data, 2 recent and 3 top playlists gives
     * the pick title, 2 placeholder cards, the recent title, 2 playlists, the top title and 3
     * playlists, which is 10 rows.
     */
    fun updateTrendListItem(): List<SoundCloudDataItem> {
        val trendingList = mutableListOf<SoundCloudDataItem>()
        //自定义 SoundCloudYourPickTitle
        if (isLoginSoundCloud()) {
            trendingList.add(SoundCloudYourPickTitle())
            //自定义 SoundCloudYourPickRecentlyPlayed
            if (myPickRecentlyPlayed.isEmpty()) {
                trendingList.add(SoundCloudYourPickRecentlyPlayed("", 0))
            } else {
                trendingList.addAll(myPickRecentlyPlayed)
                LogUtil.info(TAG, "updateTrendListItem()---   Recently Played size not empty")
            }
            //自定义 SoundCloudYourPickLikeSongs
            if (myPickLikeSongs.isEmpty()) {
                trendingList.add(SoundCloudYourPickLikeSongs("", 0))
            } else {
                trendingList.addAll(myPickLikeSongs)
            }
        } else {
            trendingList.add(SoundCloudLoginItem())
        }
        if (recentlyPlaylists.isNotEmpty()) {
            trendingList.add(SoundCloudRecentlyPlayTitle())
            trendingList.addAll(recentlyPlaylists)
        }
        // Own playlists are shown only while logged in, even if the list still holds pages from
        // before.
        if (myPlaylists.isNotEmpty() && isLoginSoundCloud()) {
            trendingList.add(SoundCloudYourPlayListTitle())
            trendingList.addAll(myPlaylists)
        }

        if (soundCloudPlayListTop50.isNotEmpty()) {
            trendingList.add(SoundCloudTopTitle())
            trendingList.addAll(soundCloudPlayListTop50)
        }
        return trendingList
    }

    fun updateTrendingMusicAdapter() {
        // The row list is built when the coroutine runs, so it reflects the member lists at that
        // moment. The adapter is then cleared and refilled completely.
        fragment.lifecycleScope.launch {
            val trendingList = updateTrendListItem()
            //更新adapter
            trendingMusicAdapter?.clear()
            trendingMusicAdapter?.addItems(trendingList)
            hideLoading()
            LogUtil.info(
                TAG,
                "updateTrendingMusicAdapter()---   trendingMusicAdapter addItems"
            )
        }
    }

    ///////////////////////////////////////////
    // 访问Sound Cloud API 请求数据
    fun fetchMyPickTracks() {
        // Starts three independent requests. Their responses can arrive in any order, and each one
        // rebuilds the list.
        fetchMyPickRecentlyPlayed()
        fetchMyPickLikeSongsTracks()
        nowIsFetchSongs = true
        fetchMyPlaylists()
    }

    fun fetchMyPlaylists() {
        LogUtil.info(
            TAG,
            "fetchMyPlaylists()---    myPlayListOffset = $myPlayListOffset"
        )
        // Requests one page of up to QUERY_PER_PAGE_SIZE playlists starting at myPlayListOffset.
        // The work runs on the io scheduler and results come back on the main thread.
        soundCloudService.fetchPlaylists(
            TrackEntity.Filter
                .start()
                .limit(QUERY_PER_PAGE_SIZE)
                .offset(myPlayListOffset).createOptions()
        ).subscribeOn(
            Schedulers.io()
        ).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe({ playlistEntities ->
            if (playlistEntities.size < QUERY_PER_PAGE_SIZE) {
                // Example: pages of 100 and then 37 give an offset of 137 and stop further paging.
                hasMoreMyPlayLists = false
            }
            val playlistDataItems: MutableList<SoundCloudPlayList> =
                playlistEntities.map { SoundCloudPlayList(it) }.toMutableList()
            if (playlistDataItems.isNotEmpty()) {
                // An empty page leaves both the offset and the list unchanged. A first page of 100
                // moves the offset from 0 to 100, which equals the page size, so the list is
                // cleared. A second page of 37 gives 137, so it is appended.
                myPlayListOffset += playlistEntities.size
                if (myPlayListOffset == playlistEntities.size) {
                    // When the first page arrives the list is rebuilt from scratch; later pages
                    // are appended to it.
                    myPlaylists.clear()
                }
                myPlaylists.addAll(playlistDataItems)
            }
            // The trending list and local data are loaded after each page of own playlists, and
            // after an error.
            fetchLocalDataAndTrendingData()
            LogUtil.info(
                TAG,
                "fetchMyPlaylists()---    playlistsSize = ${playlistDataItems.size}"
            )
        }, { throwable ->
            LogUtil.info(
                TAG,
                "fetchMyPlaylists()---    throwable = ${throwable.message}"
            )
            // Paging stays off after an error until initPlayListSection resets it.
            hasMoreMyPlayLists = false
            fetchLocalDataAndTrendingData()
        })
    }

    /**
     * Works in two steps. It reads the recently played entries, then looks up full track details
     * by their IDs. The card takes the last returned track's artwork and the number of tracks
     * found.
     */
    fun fetchMyPickRecentlyPlayed() {
        soundCloudPartnerService.fetchMyRecentlyPlayedTracks().subscribeOn(
            Schedulers.io()
        ).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe({ myRecentlyPlayedTracks ->
            val trackIdsStringBuilder: StringBuilder = StringBuilder()
            var trackIdsSize = 0
            myRecentlyPlayedTracks.forEach {
                val trackIdFromUrn = it.trackIdFromUrn
                if (!TextUtils.isEmpty(trackIdFromUrn)) {
                    // The IDs are joined with a trailing comma, so IDs a and b become "a,b,".
                    trackIdsStringBuilder.append(trackIdFromUrn).append(",")
                    trackIdsSize++
                }
            }
            // When no entry has an ID, no search is made and the recently played card keeps its
            // earlier state.
            if (!TextUtils.isEmpty(trackIdsStringBuilder)) {
                val trackIds = trackIdsStringBuilder.toString()
                LogUtil.info(
                    TAG,
                    "fetchMyPickRecentlyPlayed()---    trackIdsSize = $trackIdsSize" +
                            " &&  trackIds = $trackIds"
                )
                val options =
                    TrackEntity.Filter.start().byIds(trackIds).offset(0).createOptions()
                soundCloudService.searchTracks(options).subscribeOn(
                    Schedulers.io()
                ).observeOn(
                    AndroidSchedulers.mainThread()
                ).subscribe({ tracks ->
                    myPickRecentlyPlayed.clear()
                    var cardBgSrc = ""
                    if (tracks.size > 0) {
                        // A null or empty artwork result becomes an empty string.
                        cardBgSrc = TrackUtils.getArtworkUrl(tracks[tracks.size - 1])
                        if (TextUtils.isEmpty(cardBgSrc)) {
                            cardBgSrc = ""
                        }
                    }
                    val yourPickRecentlyPlayed =
                        SoundCloudYourPickRecentlyPlayed(cardBgSrc, tracks.size)
                    myPickRecentlyPlayed.add(yourPickRecentlyPlayed)
                    updateTrendingMusicAdapter()
                    LogUtil.info(
                        TAG,
                        "fetchMyPickRecentlyPlayed()---    tracksSize = ${tracks.size}"
                    )
                }, { throwable ->
                    LogUtil.info(
                        TAG,
                        "fetchMyPickRecentlyPlayed()---    searchTracks  throwable = ${throwable.message}"
                    )
                    // Errors clear the list, so a placeholder card with a count of 0 is shown.
                    myPickRecentlyPlayed.clear()
                    updateTrendingMusicAdapter()
                })
            }
        }, { throwable ->
            LogUtil.info(
                TAG,
                "fetchMyPickRecentlyPlayed()---    fetchMyRecentlyPlayedTracks throwable = ${throwable.message}"
            )
            // Same fallback when the first request itself fails.
            myPickRecentlyPlayed.clear()
            updateTrendingMusicAdapter()
        })
    }

    fun fetchMyPickLikeSongsTracks() {
        // Fetches a single page from offset 0, so the card count is at most QUERY_PER_PAGE_SIZE.
        soundCloudService.fetchMyLikedTracks(
            TrackEntity.Filter
                .start()
                .limit(QUERY_PER_PAGE_SIZE)
                .offset(0)
                .createOptions()
        ).subscribeOn(
            Schedulers.io()
        ).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe({ tracks ->
            myPickLikeSongs.clear()
            var cardBgSrc = ""
            if (tracks.size > 0) {
                // Unlike recently played, this card uses the first track's artwork.
                cardBgSrc = TrackUtils.getArtworkUrl(tracks[0])
                if (TextUtils.isEmpty(cardBgSrc)) {
                    cardBgSrc = ""
                }
            }
            val yourPickLikeSongs = SoundCloudYourPickLikeSongs(cardBgSrc, tracks.size)
            myPickLikeSongs.add(yourPickLikeSongs)
            updateTrendingMusicAdapter()
        }, { throwable ->
            LogUtil.info(
                TAG,
                "fetchMyPickLikeSongsTracks()---    throwable = ${throwable.message}"
            )
            // A failed request leaves the placeholder card in place.
            myPickLikeSongs.clear()
            updateTrendingMusicAdapter()
        })
    }

    fun initPlayListSection() {
        // Resets paging so a reload starts again from the first page of own playlists.
        hasMoreMyPlayLists = true
        myPlayListOffset = 0
        nowIsFetchSongs = false
        fragment.lifecycleScope.launch {
            // Local history is loaded before any request, so the first list build already includes
            // recently played.
            getRecentlyPlayList()
            if (isLoginSoundCloud()) {
                fetchMyPickTracks()
            } else {
                // When logged out, no pick or own playlist requests are made. Local data and
                // trending are loaded directly.
                fetchLocalDataAndTrendingData()
            }
            // Shows what is ready now. Network responses rebuild the list again as they arrive.
            updateTrendingMusicAdapter()
        }
    }
}
