/*
 * Shows a SoundCloud search screen with a songs tab and a playlists tab, whose results share one
 * RecyclerView adapter and grow page by page as the user scrolls. A search clears the list and
 * paging state, asks soundCloudService for 50 items on an IO thread, and hands the page back on
 * the main thread to updateSearchTracks or updateSearchPlayList, which drop it unless the tab and
 * query still match. nowSearchType, nowSearchStr, nowEditTextInputStr, searchSongOffset,
 * hasMoreSong and nowIsFetchSongs are the state that ties search, load-more and tab switching
 * together. initView must run before any search or tap, since it sets the activity and creates the
 * adapter.
 */
package com.maverick.soundcloud.widget

import soundcloud.adapter.SoundCloudMusicAdapter
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.component.BaseActivity
import com.maverick.base.component.BaseFragment
import com.maverick.base.entity.RoomPlayMediaInfo
import com.maverick.base.entity.soundcloud.SoundCloudDataItem
import com.maverick.base.entity.soundcloud.SoundCloudPlayList
import com.maverick.base.entity.soundcloud.SoundCloudTack
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.RoomAmp
import com.maverick.base.thirdparty.soundcloud.model.PlaylistEntity
import com.maverick.base.thirdparty.soundcloud.model.TrackEntity
import com.maverick.base.util.ItemClickListener
import com.maverick.base.util.LogUtil
import com.maverick.base.util.MainThreadHandler
import com.maverick.base.widget.PullRecyclerView
import com.maverick.common.soundcloud.delegate.SoundCloudSuggestAction
import com.maverick.common.soundcloud.delegate.SoundCloudSuggestDelegate
import com.maverick.lobby.R
import com.maverick.soundcloud.soundCloudService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.mapper.TrackMapper
import media.MediaTypeResolver

/**
 * Implements SoundCloudSuggestAction by forwarding its members to a SoundCloudSuggestDelegate
 * created for each instance of this view.
 */
class SoundCloudSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), SoundCloudSuggestAction by SoundCloudSuggestDelegate() {

    val TAG = "SoundCloudSearchView"

    /**
     * Set only by initView; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var activity: BaseActivity
    lateinit var fragment: BaseFragment
    /**
     * soundCloudTackClicked compares this with 2 to choose the room path over the media-action
     * path; initView overwrites it.
     */
    var comeFrom = 0
    private lateinit var clickMusicItem: ItemClickListener
    /**
     * Null until initView creates it, so every use goes through ?. and is skipped before then.
     */
    var searchMusicAdapter: SoundCloudMusicAdapter?=null

    val SEARCH_SONG = 0
    val SEARCH_PLAYLIST = 1
    /**
     * Page size for every request; a page shorter than this marks the end of the results.
     */
    val QUERY_PER_PAGE_SIZE = 50
    var nowSearchType = SEARCH_SONG
    /**
     * Results are applied only when their query equals this field; within this class only reset
     * writes it, setting it to empty.
     */
    var nowEditTextInputStr: String = ""
    /**
     * Last query sent by searchTracks or searchPlaylist; load-more and tab switches reuse it.
     */
    var nowSearchStr: String = ""
    /**
     * Rows received so far for the current search; loadMorePlaylist sends it as the offset, while
     * loadMoreTracks uses the adapter's item count instead.
     */
    var searchSongOffset = 0
    /**
     * Keeps load-more requests from overlapping: the scroll listener sets it, and it is cleared
     * when a page is applied or a load-more request fails.
     */
    var nowIsFetchSongs = false
    var hasMoreSong: Boolean = true// 加载更多时用到
    /**
     * Called with the tapped playlist; this view opens nothing itself.
     */
    var showPlaylistDetail:((PlaylistEntity)->Unit)?=null
    /**
     * Called by the tab switches only when their anim argument is true.
     */
    var onSearchShowKeyboard:(()->Unit?)?=null
    /**
     * Called when the adapter reports an item collapse.
     */
    var hidePlaylistDetail:(()->Unit?)?=null
    /**
     * The layout is inflated into this view before initView looks up its children; the listener
     * sends tracks to soundCloudTackClicked and playlists to showPlaylistDetail, and ignores other
     * item types.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_sound_cloud_search, this, true)
        clickMusicItem = object : ItemClickListener {
            override fun onItemClick(item: SoundCloudDataItem) {
                if (item is SoundCloudTack) {
                    LogUtil.info(TAG, "clickItem()---    send SoundCloudMusicData TrackEntity")
                    soundCloudTackClicked(item.track)
                } else if (item is SoundCloudPlayList) {
                    LogUtil.info(TAG, "clickItem()---    SoundCloudPlayList")
                    showPlaylistDetail?.invoke(item.playlist)
                }
            }

            override fun onItemExpand(item: SoundCloudDataItem?) {
            }

            override fun onItemAction(item: SoundCloudDataItem?) {
            }

            override fun onItemCollapse(item: SoundCloudDataItem?) {
                hidePlaylistDetail?.invoke()
            }
        }
    }


    /**
     * Needs activity, so it only works after initView; after playing and reporting, it redraws
     * every row.
     */
    private fun playTrackAction(track: TrackEntity) {
        playTrack(activity, track, null)

        RoomAmp.reportPlayTrack(track)
        searchMusicAdapter?.notifyDataSetChanged()
    }


    /**
     * Builds a media item with TrackMapper and passes it to addToMediaList, whose two callbacks
     * post SearchAdapterRefreshRunnable or SearchAdapterNotifyRunnable; the list is also redrawn
     * at once, without waiting for either callback.
     */
    private fun addToUpNextClicked(track: TrackEntity){
        addToMediaList(TrackMapper.buildTrackMediaItem(track,true),{
            MainThreadHandler.getInstance().post (SearchAdapterRefreshRunnable(this))
        },{
            MainThreadHandler.getInstance().post (SearchAdapterNotifyRunnable(this))

        })
        searchMusicAdapter?.notifyDataSetChanged()
        // The queue report always sends SoundCloud as the source and "No" as its last field.
        RoomAmp.reportAddToQueue(RoomPlayMediaInfo("SoundCloud",track.title,track.id,"No"))

    }


    /**
     * comeFrom 2 goes to startRoomToPlaySoundCloudAction; otherwise MediaTypeResolver's result for
     * the SoundCloud media type picks the branch: 0 and 1 both play, 2 queues, 3 suggests, and any
     * other value does nothing.
     */
    private fun soundCloudTackClicked(track: TrackEntity) {
        if (comeFrom == 2) {
           startRoomToPlaySoundCloudAction(track)

        } else {

            when (MediaTypeResolver.resolveAction(LobbyProto.MediaType.MEDIA_TYPE_SOUNDCLOUD)) {
                0, 1 -> {
                    playTrackAction(track)
                }
                2 -> {
                 addToUpNextClicked(track)   }
                3 -> {
                 // The rows are redrawn only through the success callback.
                 suggestMusicAction(track, onSuccess = {
                     searchMusicAdapter?.notifyDataSetChanged()
                 })
                }
        }
        }
    }

    /**
     * On success the hosting activity is finished; failure is ignored.
     */
    private fun startRoomToPlaySoundCloudAction(track: TrackEntity) {
        startRoomToPlaySoundCloud(activity ,track, null, onSuccess = {
            activity?.finish()
        }, onFailure = {})
    }


    /**
     * Call once after inflation. It stores the hosts, builds the adapter and a vertical layout
     * manager, installs the load-more scroll listener, hides the loading view and wires both tab
     * labels.
     */
    fun initView(act: BaseActivity, fg: BaseFragment, comeFrom: Int) {
        activity = act
        fragment = fg
        this.comeFrom = comeFrom
        var rvSearchMusic = findViewById<PullRecyclerView>(R.id.rvSearchMusic)
        searchMusicAdapter = SoundCloudMusicAdapter(activity, clickMusicItem, this.comeFrom)
        rvSearchMusic.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvSearchMusic.adapter = searchMusicAdapter
        // The load-more check runs on every scroll state change, not only when scrolling stops;
        // the idle branch only logs.
        rvSearchMusic.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // 1.加载更多
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 这行是已经滚动停止时的判断
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LogUtil.info(TAG, "onScrollStateChanged: 预加载更多数")
                }
                // lastVisibleItem：adapter.getItemCount()
                // 算一下总数
                val lastVisibleItem = searchMusicAdapter?.itemCount ?: 0
                val lm: RecyclerView.LayoutManager? = rvSearchMusic.layoutManager
                // Despite the names, lastVisibleItem holds the adapter's item count and
                // totalVisibleItemCount holds the position of the last visible row.
                val totalVisibleItemCount = (lm as LinearLayoutManager).findLastVisibleItemPosition()

                if (lastVisibleItem > 0) {
                    if (!nowIsFetchSongs && hasMoreSong) {
                        // Prefetches when the last visible row is within 20 of the end. With 50
                        // rows loaded, reaching position 30 triggers a load. The flag is set first
                        // so later scroll events start no second request.
                        if (totalVisibleItemCount >= lastVisibleItem - 20) {
                            nowIsFetchSongs = true
                            loadMoreSongData()
                            return
                        }
                    }
                }
                LogUtil.info(TAG,"onScrollStateChanged:  do nothing")
            }

        })
        // Hidden at start; each fresh search shows it and its result or error hides it.
        var loadingView = findViewById<FrameLayout>(R.id.loadingView)
        loadingView.setVisible(false)

        val llSearchSong = findViewById<TextView>(R.id.tvSearchSongTab)
        llSearchSong.setOnClickListener(SearchSongClickListener(false,llSearchSong,500,false,this))

        val llSearchPlaylist = findViewById<TextView>(R.id.tvSearchPlaylistTab)
        llSearchPlaylist.setOnClickListener(SearchPlayListClickListener(false,llSearchPlaylist,500,false,this))
    }

    /**
     * Continues the current search in whichever tab is active, using nowSearchStr rather than the
     * typed text.
     */
    private fun loadMoreSongData() {
        if (nowSearchType == SEARCH_SONG) {
            loadMoreTracks(nowSearchStr)
        } else if (nowSearchType == SEARCH_PLAYLIST) {
            loadMorePlaylist(nowSearchStr)
        }
    }

    /**
     * Requests the next playlist page from searchSongOffset and applies it with init false, so
     * rows are appended; on error only the fetch flag is cleared.
     */
    fun loadMorePlaylist(q: String) {
        if (!hasMoreSong) {
            return
        }
        LogUtil.info(TAG, "loadMorePlaylist()---    come in searchSongOffset = $searchSongOffset && q=$q")

        soundCloudService.searchPlaylists(
            TrackEntity.Filter.start()
                .byName(q)
                .limit(QUERY_PER_PAGE_SIZE)
                .offset(searchSongOffset)
                .createOptions()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                LogUtil.info(TAG, "loadMorePlaylist()---    it.size = ${it.size}")
                MainThreadHandler.getInstance().post {
                    updateSearchPlayList(it, q, false)
                }
            }, {
                LogUtil.info(TAG, "loadMorePlaylist()---    throwable = ${it.message}")
                nowIsFetchSongs = false
            })
    }

    /**
     * Unlike loadMorePlaylist, the offset is the adapter's current item count, so after pages of
     * 50 and 50 the third request starts at 100.
     */
    fun loadMoreTracks(q: String) {

        if(!hasMoreSong){
            return
        }
        var offset = searchMusicAdapter?.itemCount ?: 0
        LogUtil.info(TAG,"loadMoreTracks()---    come in offset = $offset && q=$q")
        soundCloudService
                .searchTracks(TrackEntity.Filter.start()
                        .byName(q)
                        .limit(QUERY_PER_PAGE_SIZE)
                        .offset(offset)
                        .createOptions())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    LogUtil.info(TAG,"loadMoreTracks()---    it.size = ${it.size}")
                    MainThreadHandler.getInstance().post {
                        updateSearchTracks(it, q,false)
                    }},{
                    LogUtil.info(TAG,"loadMoreTracks()---    throwable = ${it.message}")
                    // Clearing the flag lets a later scroll retry the same page.
                    MainThreadHandler.getInstance().post {
                        nowIsFetchSongs = false
                        val loadingView = findViewById<FrameLayout>(R.id.loadingView)
                        loadingView?.setVisible(false)
                    }
                })
    }

    /**
     * The query and paging state are cleared first so that toSearchSong sees an empty nowSearchStr
     * and starts no search; the adapter is cleared afterwards.
     */
    fun reset() {
        nowEditTextInputStr = ""
        nowSearchStr = ""
        hasMoreSong = true
        searchSongOffset = 0
        nowIsFetchSongs = false
        toSearchSong(false)
        searchMusicAdapter?.clear()
    }

    /**
     * Starts a fresh search in the active tab; paging goes through loadMoreSongData instead.
     */
    fun searchAction(q: String) {

        LogUtil.info(TAG, "searchAction()---    come in")
        if (nowSearchType == SEARCH_SONG) {
            searchTracks(q)
        } else if (nowSearchType == SEARCH_PLAYLIST) {
            searchPlaylist(q)
        }

    }

    /**
     * Resets paging, records q, shows the loading view, hides no-results and empties the list,
     * then asks for the first 50 playlists; the page is applied with init true, and an error only
     * hides the loading view.
     */
    fun searchPlaylist(q: String){
        LogUtil.info(TAG, "searchPlaylist()---    come in")
        hasMoreSong = true
        searchSongOffset = 0
        nowIsFetchSongs = false
        nowSearchStr = q
        var loadingView = findViewById<FrameLayout>(R.id.loadingView)
        loadingView.setVisible(true)
        var viewNoResults = findViewById<TextView>(R.id.viewNoResults)
        viewNoResults.setVisible(false)
        searchMusicAdapter?.clear()

        soundCloudService.searchPlaylists(
            TrackEntity.Filter.start()
                .byName(q)
                .limit(QUERY_PER_PAGE_SIZE)
                .offset(0)
                .createOptions()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                LogUtil.info(TAG, "searchPlaylist()---    it.size = ${it.size}")
                MainThreadHandler.getInstance().post {
                    updateSearchPlayList(it, q, true)
                }
            }, {
                LogUtil.info(TAG, "searchPlaylist()---    throwable = ${it.message}")
                MainThreadHandler.getInstance().post {
                    val loadingView = findViewById<FrameLayout>(R.id.loadingView)
                    loadingView?.setVisible(false)
                }
            })
    }


    /**
     * Follows the same steps as searchPlaylist for tracks; searchSongOffset is zeroed before it is
     * read as the offset, so the first page always starts at 0.
     */
    fun searchTracks(q: String) {
        LogUtil.info(TAG,"searchTracks()---    come in")
        hasMoreSong = true
        nowIsFetchSongs = false
        nowSearchStr = q
        var loadingView = findViewById<FrameLayout>(R.id.loadingView)
        loadingView.setVisible(true)

        var viewNoResults = findViewById<TextView>(R.id.viewNoResults)
        viewNoResults.setVisible(false)

        searchMusicAdapter?.clear()
        searchSongOffset = 0
        soundCloudService
                .searchTracks(TrackEntity.Filter.start()
                        .byName(q)
                        .limit(QUERY_PER_PAGE_SIZE)
                        .offset(searchSongOffset)
                        .createOptions())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    LogUtil.info(TAG,"searchTracks()---    it.size = ${it.size}")
                    MainThreadHandler.getInstance().post {
                        updateSearchTracks(it, q,true)
                   }},{
                    LogUtil.info(TAG,"searchTracks()---    throwable = ${it.message}")
                    MainThreadHandler.getInstance().post {
                        val loadingView = findViewById<FrameLayout>(R.id.loadingView)
                        loadingView?.setVisible(false)
                    }
                })


    }

    /**
     * Slides the tab highlight right by its own width, empties the list, and re-runs the last
     * query in this tab when there is one.
     */
    public fun toSearchPlayList(anim:Boolean){
        nowSearchType = SEARCH_PLAYLIST
        findViewById<View>(R.id.viewTabBg).animate().translationX(findViewById<View>(R.id.viewTabBg).width.toFloat()).setDuration(150).start()
        searchMusicAdapter?.clear()
        if (anim) {
            onSearchShowKeyboard?.invoke()
        }
        if (!TextUtils.isEmpty(nowSearchStr)) {
            searchAction(nowSearchStr)
        }
    }

    /**
     * Mirrors toSearchPlayList, moving the highlight back to 0.
     */
    fun toSearchSong(anim:Boolean){
        nowSearchType = SEARCH_SONG
        findViewById<View>(R.id.viewTabBg).animate().translationX(0f).setDuration(150).start()
        searchMusicAdapter?.clear()
        if (anim) {
            onSearchShowKeyboard?.invoke()
        }
        if (!TextUtils.isEmpty(nowSearchStr)) {
            searchAction(nowSearchStr)
        }
    }



    /**
     * Drops the page if the playlist tab is no longer active or q no longer equals
     * nowEditTextInputStr. Otherwise it wraps each playlist, ends paging on a short page, advances
     * searchSongOffset, and appends the rows (with init, it replaces them). For example, pages of
     * 50 and then 23 leave the offset at 73 and stop further loads.
     */
    fun updateSearchPlayList(playlistEntity: List<PlaylistEntity>, q: String, init: Boolean) {
        if (nowSearchType != SEARCH_PLAYLIST) {
            return
        }
        if (nowEditTextInputStr != q) {
            return
        }
        nowIsFetchSongs = false
        val realData: MutableList<SoundCloudDataItem> = java.util.ArrayList()
        val trackList: MutableList<SoundCloudDataItem> = java.util.ArrayList()
        // An empty or null page shows the no-results view on a fresh search only; an empty
        // load-more page leaves the earlier rows visible.
        if (!playlistEntity.isNullOrEmpty()) {
            playlistEntity.forEachIndexed { index, it ->
                trackList.add(SoundCloudPlayList(it,1))
            }
            if (playlistEntity.size < QUERY_PER_PAGE_SIZE) hasMoreSong = false
            searchSongOffset += playlistEntity.size
            var viewNoResults = findViewById<TextView>(R.id.viewNoResults)
            viewNoResults.setVisible(false)
        } else {
            var viewNoResults = findViewById<TextView>(R.id.viewNoResults)
            viewNoResults.setVisible(init)
        }
        if (trackList.isNotEmpty()) {
            realData.addAll(trackList)
        }
        if (init) {
            searchMusicAdapter?.clear()
        }
        searchMusicAdapter?.addItems(realData)
        findViewById<FrameLayout>(R.id.loadingView)?.setVisible(false)
    }



    /**
     * Applies the same rules as updateSearchPlayList to the songs tab, wrapping each track in
     * SoundCloudTack.
     */
    fun updateSearchTracks(trackEntityList: List<TrackEntity>, q: String, init: Boolean) {
        if (nowSearchType != SEARCH_SONG) {
            return
        }
        if (nowEditTextInputStr != q) {
            return
        }

        nowIsFetchSongs = false
        val data: MutableList<SoundCloudDataItem> = java.util.ArrayList()
        val trackList: MutableList<SoundCloudDataItem> = java.util.ArrayList()
        if (!trackEntityList.isNullOrEmpty()) {

            trackEntityList.forEachIndexed { index, it ->
                trackList.add(SoundCloudTack(it))
            }
            // An empty page leaves hasMoreSong unchanged; only a page of 1 to 49 tracks ends
            // paging.
            if (trackEntityList.size < QUERY_PER_PAGE_SIZE) hasMoreSong = false

            searchSongOffset += trackEntityList.size

            var viewNoResults = findViewById<TextView>(R.id.viewNoResults)
            viewNoResults.setVisible(false)
        } else {
            var viewNoResults = findViewById<TextView>(R.id.viewNoResults)
            viewNoResults.setVisible(init)
        }

        if (trackList.isNotEmpty()) {
            data.addAll(trackList)
        }
        if (init) {
            searchMusicAdapter?.clear()
        }
        searchMusicAdapter?.addItems(data)

        findViewById<FrameLayout>(R.id.loadingView)?.setVisible(false)
    }

    /**
     * Redraws every row, but only while the songs tab is active; updateAdapterData does exactly
     * the same.
     */
    fun updateNowPlay() {
        if (nowSearchType == SEARCH_SONG) {
            searchMusicAdapter?.notifyDataSetChanged()
        }
    }

    fun updateAdapterData() {
        if (nowSearchType == SEARCH_SONG) {
            searchMusicAdapter?.notifyDataSetChanged()
        }
    }

}
