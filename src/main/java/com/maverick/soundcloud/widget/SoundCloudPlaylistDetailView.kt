/*
 * Shows one playlist as a header item followed by its tracks in a PullRecyclerView, and lets the
 * user play, queue, suggest or like them. initView must run first, because it sets the lateinit
 * activity, fragment and view model and creates the adapter. After that, updateViewData resets
 * state, stores the playlist and fetches tracks, from the lobby view model when kind is
 * "lobby_playlist" and otherwise from the SoundCloud service. Results pass through
 * updatePlayListTracks, which rebuilds the list and fills trackEntityTrend, and later clicks read
 * that field. Playback and suggestion actions are forwarded to SoundCloudSuggestDelegate, while
 * like state is shared through ClickTracker.myPlaylistIds and written to AppPrefs as JSON.
 */
package com.maverick.soundcloud.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager

import soundcloud.adapter.SoundCloudMusicAdapter

import app.clicktrack.ClickTracker

import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseActivity
import com.maverick.base.component.BaseFragment
import com.maverick.base.entity.RoomPlayMediaInfo
import com.maverick.base.entity.soundcloud.SoundCloudDataItem
import com.maverick.base.entity.soundcloud.SoundCloudPlayList
import com.maverick.base.entity.soundcloud.SoundCloudPlayListInfo
import com.maverick.base.entity.soundcloud.SoundCloudTack
import com.maverick.base.kotlin_ext.observeResult
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.soundcloud.trackPBToTrackEntity
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.RoomAmp
import com.maverick.base.thirdparty.soundcloud.model.PlaylistEntity
import com.maverick.base.thirdparty.soundcloud.model.TrackEntity
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.ItemClickListener
import com.maverick.base.util.JsonUtils
import com.maverick.base.util.LogUtil
import com.maverick.base.util.MainThreadHandler
import com.maverick.base.widget.PullRecyclerView
import com.maverick.common.soundcloud.SoundCloudUtil
import com.maverick.common.soundcloud.delegate.SoundCloudSuggestAction
import com.maverick.common.soundcloud.delegate.SoundCloudSuggestDelegate
import com.maverick.common.soundcloud.viewmodel.SoundCloudViewModel
import com.maverick.lobby.R
import com.maverick.soundcloud.soundCloudService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import app.chat.logError

import app.mapper.TrackMapper

import media.MediaTypeResolver

import soundcloud.isLoginSoundCloud

/**
 * Implements SoundCloudSuggestAction by forwarding every interface method unchanged to
 * suggestDelegate, so the view only decides which action to call.
 */
class SoundCloudPlaylistDetailView : RelativeLayout,
    SoundCloudSuggestAction {
    /**
     * Values for openFrom and comeFrom. FROM_DEFAULT marks that no playlist is loaded, and
     * updatePlayListTracks discards any results while it is set.
     */
    companion object {
        const val FROM_DEFAULT = -1
        const val FROM_SEARCH = 1
        const val FROM_SINGLE_DETAIL = 2
        const val FROM_TRENDING = 0
    }

    private val suggestDelegate = SoundCloudSuggestDelegate()

    val TAG = "SoundCloudPlaylistDetailView"

    /**
     * These three are only assigned in initView; touching them earlier, for example through a
     * click or a lobby fetch, throws UninitializedPropertyAccessException.
     */
    lateinit var activity: BaseActivity
    lateinit var fragment: BaseFragment
    lateinit var soundCloudViewModel: SoundCloudViewModel
    /**
     * Tags the current load; a result delivered with a different openFrom is ignored by
     * updatePlayListTracks.
     */
    var openFrom = FROM_DEFAULT
    var playList: PlaylistEntity? = null
    var comeFrom: Int = 0
    /**
     * Selects the fetch path: "lobby_playlist" uses the lobby API and anything else uses the
     * SoundCloud service. It is cleared to "" on reset.
     */
    var kind = ""
    /**
     * Tracks from the most recent load, replaced on every update; attached as playlist.tracks
     * before playing, starting a room or suggesting.
     */
    var trackEntityTrend: MutableList<TrackEntity> = mutableListOf()
    var playListAdapter: SoundCloudMusicAdapter? = null


    /**
     * Only track clicks trigger an action; clicks on playlist items are just logged, and selection
     * and long-click are ignored.
     */
    private val clickMusicItem = object : ItemClickListener {
        override fun onItemSelected(item: SoundCloudDataItem) {}

        override fun onItemLongClick(item: SoundCloudDataItem) {}

        override fun onItemClick(data: SoundCloudDataItem) {
            when (data) {
                is SoundCloudTack -> {
                    LogUtil.info(TAG, "clickItem()---    send SoundCloudMusicData TrackEntity")
                    soundCloudTackClicked(data.track, data)
                }
                is SoundCloudPlayList -> {
                    LogUtil.info(TAG, "clickItem()---    SoundCloudPlayList")
                }
                is SoundCloudPlayListInfo -> {
                    LogUtil.info(TAG, "clickItem()---    SoundCloudPlayListInfo")
                }
            }
        }

        // Only the header item reacts to a like click. It unlikes when its id is already in
        // ClickTracker.myPlaylistIds and likes otherwise, so a null id always leads to a like
        // request.
        override fun onLikeClick(data: SoundCloudDataItem) {
            when (data) {
                is SoundCloudPlayList -> {

                }
                is SoundCloudTack -> {

                }
                is SoundCloudPlayListInfo -> {
                    if (null != data.getId()
                        && ClickTracker.myPlaylistIds.contains(data.getId()!!)
                    ) {
                        dislikePlayListAction(data)
                    } else {
                        likePlayListAction(data)
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Needs a loaded playList and throws if it is null. It copies the cover into artwork_url and
     * attaches the loaded tracks before choosing what to suggest. A track item suggests that track
     * with isPlaylist true; the header item suggests the first playable loaded track with
     * isPlaylist false.
     */
    fun handleMusicSuggestion(data: SoundCloudDataItem) {

        var isPlaylist = false
        val playlist = playList!!
        playlist.artwork_url = playlist.playlistCover
        playlist.tracks = trackEntityTrend

        val trackEntity: TrackEntity? = when (data) {
            is SoundCloudTack -> {
                isPlaylist = true
                data.track
            }
            is SoundCloudPlayListInfo -> {
                // Example: with loaded tracks [A unplayable, B playable], B is suggested; if every
                // track is unplayable or none are loaded, the result is null and nothing is sent.
                if (trackEntityTrend.isNotEmpty()) {
                    (trackEntityTrend.firstOrNull { it.isPlayable })
                } else {
                    null
                }
            }
            else -> {
                null
            }
        }

        trackEntity?.let {
            it.playlistEntity = playlist
            playlist.artwork_url = playlist.playlistCover
            // On success the whole adapter is refreshed so rows can reflect the suggestion.
            suggestMusicAction(it, playlist, isPlaylist, onSuccess = {
                playListAdapter?.notifyDataSetChanged()
            })
        }
    }

    constructor(context: Context) : this(context, null)
    /**
     * Inflates the layout directly into this view (attachToRoot true); the two-argument
     * constructor is the one used for XML inflation.
     */
    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        LayoutInflater.from(context)
            .inflate(R.layout.view_sound_cloud_playlist_detail, this, true)
    }

    /**
     * Must be called once before updateViewData. The adapter receives comeFrom, and both loading
     * overlays start hidden.
     */
    fun initView(
        act: BaseActivity,
        fragment: BaseFragment,
        comeFrom: Int,
        viewModel: SoundCloudViewModel
    ) {
        activity = act
        this.fragment = fragment
        this.comeFrom = comeFrom
        soundCloudViewModel = viewModel
        val rvDetail = findViewById<PullRecyclerView>(R.id.rvPlaylistDetail)
        playListAdapter = SoundCloudMusicAdapter(activity, clickMusicItem, this.comeFrom)
        rvDetail.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        rvDetail.adapter = playListAdapter

        findViewById<FrameLayout>(R.id.secondPartLoadingView)?.setVisible(false)
        findViewById<FrameLayout>(R.id.wholeViewLoadingView)?.setVisible(false)
    }

    /**
     * Resetting first clears old tracks and the old playList reference, so a fetch still in flight
     * for the previous playlist fails its identity check and is dropped.
     */
    fun updateViewData(openFrom: Int, playList: PlaylistEntity) {
        reset()
        this.openFrom = openFrom
        this.playList = playList
        val kindFilter = playList.kind
        // A blank kind leaves the "" set by reset, which sends the load down the SoundCloud path.
        if (!kindFilter.isNullOrBlank()) {
            this.kind = kindFilter
        }
        playListAdapter?.clear()
        fetchPlayList(openFrom, playList)
    }

    /**
     * Drops results that belong to another load, that arrive after a reset, or that arrive before
     * any playlist is set.
     */
    fun updatePlayListTracks(trackEntityList: List<TrackEntity>, openFrom: Int, clearOld: Boolean) {
        if (openFrom != this.openFrom) {
            return
        }
        if (openFrom == FROM_DEFAULT) {
            return
        }
        if (playList == null) {
            return
        }
        val dataList = mutableListOf<SoundCloudDataItem>()
        // The header item is always first, so an empty track list still shows the playlist info.
        dataList.add(SoundCloudPlayListInfo(playList!!, this.openFrom, kind = kind))


        val trackDataList = mutableListOf<SoundCloudDataItem>()
        // trackEntityTrend is replaced rather than appended, whatever clearOld is.
        trackEntityTrend?.clear()
        if (trackEntityList.isNotEmpty()) {
            trackEntityList.forEach { trackEntity ->
                trackDataList.add(SoundCloudTack(trackEntity))
                trackEntityTrend.add(trackEntity)
            }
        }

        if (trackDataList.isNotEmpty()) {
            dataList.addAll(trackDataList)
        }
        // Both fetch paths pass true, so the header from fetchPlayList is replaced and not shown
        // twice.
        if (clearOld) {
            playListAdapter?.clear()
        }
        playListAdapter?.addItems(dataList)
        // Both overlays are hidden, whichever fetch path showed one of them.
        findViewById<FrameLayout>(R.id.secondPartLoadingView)?.setVisible(false)
        findViewById<FrameLayout>(R.id.wholeViewLoadingView)?.setVisible(false)
    }

    /**
     * On the lobby path the whole view shows a loader and the header appears only with the result.
     * On the other path the header is shown at once, with a loader beneath it while tracks load.
     */
    private fun fetchPlayList(openFrom: Int, playList: PlaylistEntity) {
        if (kind == "lobby_playlist") {
            fetchPlayListLobbyApi(openFrom)
        } else {
            val dataList: MutableList<SoundCloudDataItem> = mutableListOf()
            dataList.add(SoundCloudPlayListInfo(playList, openFrom, kind = kind))
            playListAdapter?.clear()
            playListAdapter?.addItems(dataList)
            fetchPlayListSoundCloudApi(openFrom)

        }
    }

    /**
     * The request runs on the io scheduler and results are observed on the main thread. Both
     * callbacks post again to the main-thread handler before touching views.
     */
    fun fetchPlayListSoundCloudApi(openFrom: Int) {
        LogUtil.info(TAG, "fetchPlayListSoundCloudApi()---    come in")
        findViewById<FrameLayout>(R.id.secondPartLoadingView).setVisible(true)
        if (!TextUtils.isEmpty(playList?.id)) {
            val requestedPlayList = playList
            soundCloudService
                .getPlaylistTracks(playList?.id!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    LogUtil.info(TAG, "fetchPlayListSoundCloudApi()---    it.size = ${it.size}")
                    MainThreadHandler.getInstance().post {
                        // Reference equality check: if another playlist was opened or reset was
                        // called meanwhile, this response is discarded.
                        if (requestedPlayList === playList) {
                            updatePlayListTracks(it, openFrom, true)
                        }
                    }
                }, {
                    // On failure only the section loader is hidden; the header item stays visible.
                    LogUtil.info(TAG, "fetchPlayListSoundCloudApi()---    throwable = ${it.message}")
                    MainThreadHandler.getInstance().post {
                        findViewById<FrameLayout>(
                            R.id.secondPartLoadingView
                        )?.setVisible(false)
                    }
                })
        } else {
            findViewById<FrameLayout>(R.id.secondPartLoadingView).setVisible(true)
            LogUtil.info(
                TAG,
                "fetchPlayListSoundCloudApi()---    playList.id = null"
            )
        }
    }

    /**
     * Loads through the view model, observed on the fragment. A failure hides both loaders via
     * onFailed.
     */
    fun fetchPlayListLobbyApi(openFrom: Int) {
        LogUtil.info(TAG, "fetchPlayListLobbyApi()---    come in")
        findViewById<FrameLayout>(R.id.wholeViewLoadingView).setVisible(true)
        if (!TextUtils.isEmpty(playList?.id)) {
            val requestedPlayList = playList
            fragment.observeResult(soundCloudViewModel.getPlaylistTracks(
                playList?.id!!,
                onFailed = { hideLoadingView() })) {
                val tracks = mutableListOf<TrackEntity>()
                // Converts each protobuf track to a TrackEntity so both fetch paths hand
                // updatePlayListTracks the same type.
                it.tracksList.forEach { trackPB ->
                    tracks.add(trackPB.trackPBToTrackEntity())
                }
                // Same stale-response guard as the SoundCloud path.
                if (requestedPlayList === playList) {
                    updatePlayListTracks(tracks, openFrom, true)
                }
            }
        } else {
            findViewById<FrameLayout>(R.id.wholeViewLoadingView).setVisible(true)

            LogUtil.info(TAG, "fetchPlayListLobbyApi()---    playList.id = null")
        }
    }

    fun hideLoadingView() {
        findViewById<FrameLayout>(R.id.secondPartLoadingView)?.setVisible(false)
        findViewById<FrameLayout>(R.id.wholeViewLoadingView)?.setVisible(false)
    }

    /**
     * Refreshes the adapter at once and again from either callback; updateAdapterData posts to the
     * main thread, so the callback thread does not matter.
     */
    private fun addToUpNextClicked(trackEntity: TrackEntity) {
        addToMediaList(TrackMapper.buildTrackMediaItem(trackEntity, true), {
            LogUtil.info(TAG, "addToUpNextClicked()---    onSuccess")
            updateAdapterData()
        }, {
            LogUtil.info(TAG, "addToUpNextClicked()---    onFailed")
            updateAdapterData()
        })
        updateAdapterData()
        // Reported with source "SoundCloud" as soon as the request is sent, before its outcome is
        // known.
        RoomAmp.reportAddToQueue(RoomPlayMediaInfo("SoundCloud", trackEntity.title, trackEntity.id, "No"))
    }

    /**
     * Requires a loaded playList. track_count is overwritten only when tracks are loaded, so an
     * empty load keeps the playlist's own count. The hosting activity finishes when the room
     * starts.
     */
    private fun startRoomToPlaySoundCloudAction(trackEntity: TrackEntity) {
        var playList = playList!!
        playList.tracks = trackEntityTrend
        if (trackEntityTrend.size > 0) {
            playList.track_count = trackEntityTrend.size
        }
        startRoomToPlaySoundCloud(activity,
            trackEntity,
            playList,
            onSuccess = {
                activity?.finish()
            },
            onFailure = {})
    }

    private fun soundCloudTackClicked(
        trackEntity: TrackEntity,
        soundCloudDataItem: SoundCloudDataItem
    ) {
        // In single-detail mode a click always starts room playback. Otherwise the resolver result
        // picks the action, and any value outside 0..3 does nothing.
        if (comeFrom == FROM_SINGLE_DETAIL) {
            startRoomToPlaySoundCloudAction(trackEntity)
        } else {
            // 0 and 1: play now, 2: add to up next, 3: suggest the music
            when (MediaTypeResolver.resolveMediaType(LobbyProto.MediaType.MEDIA_TYPE_SOUNDCLOUD)) {
                0, 1 -> {
                    playTrack(trackEntity)
                }
                2 -> {
                    addToUpNextClicked(trackEntity)
                }
                3 -> {
                    handleMusicSuggestion(soundCloudDataItem)
                }
            }
        }
    }

    /**
     * Requires a SoundCloud login and shows the login dialog otherwise. ClickTracker.initialized
     * is raised while the request runs and lowered on both outcomes, with the adapter refreshed
     * each time so rows re-read it.
     */
    fun likePlayListAction(data: SoundCloudPlayListInfo) {
        if (!isLoginSoundCloud()) {
            SoundCloudUtil.showSoundCloudLoginDialog(context)
            return
        }

        ClickTracker.initialized = true
        playListAdapter?.notifyDataSetChanged()
        soundCloudService
            .likePlaylist(data.playlist.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                ClickTracker.initialized = false
                // The id is stored as a string, matching the membership check used by onLikeClick.
                ClickTracker.myPlaylistIds.add(data.getId().toString())
                playListAdapter?.notifyDataSetChanged()
                val ids = ClickTracker.myPlaylistIds
                // The whole id collection is serialized and overwrites the stored value, not just
                // the new id.
                val idsJson = JsonUtils.toJson(ids)
                AppPrefs.putString("key_my_play_list_id", idsJson)

                RoomAmp.reportSoundCloudLiked(
                    data.playlist.title,
                    data.playlist.id,
                    "Playlist"
                )
            }, {
                ClickTracker.initialized = false
                playListAdapter?.notifyDataSetChanged()
                it.logError("likePlayListAction()====SoundCloudPlayListInfo=====>error=")
            })
    }

    /**
     * Unlike has no login check. It follows the same flag, refresh and persist sequence as the
     * like action, but it reports no analytics event.
     */
    fun dislikePlayListAction(data: SoundCloudPlayListInfo) {
        ClickTracker.initialized = true
        playListAdapter?.notifyDataSetChanged()
        soundCloudService
            .unlikePlaylist(data.playlist.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                ClickTracker.initialized = false
                ClickTracker.myPlaylistIds.remove(data.getId().toString())
                playListAdapter?.notifyDataSetChanged()
                val ids = ClickTracker.myPlaylistIds
                val idsJson = JsonUtils.toJson(ids)
                AppPrefs.putString("key_my_play_list_id", idsJson)
            }, {
                LogUtil.debug("unLikePlayListAction()====SoundCloudPlayListInfo=====>error=${it.message}")
                ClickTracker.initialized = false
                playListAdapter?.notifyDataSetChanged()
            })
    }

    /**
     * Redraws all rows, for example after the now-playing track changes elsewhere.
     */
    fun updateNowPlay() {
        playListAdapter?.notifyDataSetChanged()
    }

    /**
     * Posts the refresh to the main-thread handler so callers on any thread can use it.
     */
    fun updateAdapterData() {
        MainThreadHandler.getInstance().post {
            playListAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Returns to the unloaded state: FROM_DEFAULT and a null playList make updatePlayListTracks
     * ignore late results.
     */
    fun reset() {
        playList = null
        openFrom = FROM_DEFAULT
        kind = ""
        trackEntityTrend?.clear()
        playListAdapter?.clear()
    }

    /**
     * Requires a loaded playList. It attaches the loaded tracks, setting track_count as in
     * startRoomToPlaySoundCloudAction, and then plays through the interface overload.
     */
    fun playTrack(trackEntity: TrackEntity) {
        val playlist = playList!!
        playlist.tracks = trackEntityTrend!!
        if (trackEntityTrend!!.size > 0) {
            playlist.track_count = trackEntityTrend!!.size
        }
        // The remaining parameters take the default values declared in SoundCloudSuggestAction,
        // which this override inherits.
        playTrack(activity, trackEntity, playlist)
        RoomAmp.reportPlayTrack(trackEntity)
        playListAdapter?.notifyDataSetChanged()
    }

    /**
     * Queues a media item through the delegate, which then calls onSuccess or onFailed.
     */
    override fun addToMediaList(
        item: LobbyProto.MediaItemPB,
        onSuccess: (LobbyProto.MediaItemPB) -> Unit,
        onFailed: (ApiResult.Failure) -> Unit
    ) {
        suggestDelegate.addToMediaList(item, onSuccess, onFailed)
    }

    override fun playTrack(
        context: Context?,
        track: TrackEntity,
        playlist: PlaylistEntity?,
        playNow: Boolean,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) {
        suggestDelegate.playTrack(context, track, playlist, playNow, onSuccess, onFailure)
    }

    override fun startRoomToPlaySoundCloud(
        context: Context?,
        track: TrackEntity,
        playlistEntity: PlaylistEntity?,
        noNeedJoinRoom: Boolean,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) {
        suggestDelegate.startRoomToPlaySoundCloud(context,
            track,
            playlistEntity,
            noNeedJoinRoom,
            onSuccess,
            onFailure)
    }

    /**
     * Full suggestion overload used by handleMusicSuggestion; playlistEntity and isPlaylist are
     * passed through unchanged.
     */
    override fun suggestMusicAction(
        trackEntity: TrackEntity,
        playlistEntity: PlaylistEntity?,
        isPlaylist: Boolean,
        playSourceChange: Boolean,
        playNow: Boolean,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) {
        suggestDelegate.suggestMusicAction(trackEntity,
            playlistEntity,
            isPlaylist,
            playSourceChange,
            playNow,
            onSuccess,
            onFailure)
    }

    /**
     * Overload without playlist context, forwarded to the matching delegate method.
     */
    override fun suggestMusicAction(
        trackEntity: TrackEntity,
        playSourceChange: Boolean,
        playNow: Boolean,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) {
        suggestDelegate.suggestMusicAction(trackEntity,
            playSourceChange,
            playNow,
            onSuccess,
            onFailure)
    }
}
