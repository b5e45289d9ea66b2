/*
 * Coordinates SoundCloud playback for a room as a singleton: it drives the player through
 * ServiceHolder.service, keeps the current SoundCloudMusicData, and fans player events out to the
 * registered PlaybackObserver items. On first access its init block subscribes on the main thread
 * to RxBus events for mode changes, track selection, kicks, host changes, next-item requests and
 * heartbeats, and gives the sync controller a SyncActionHandler. Incoming
 * SelectPlaySoundCloudMusicEvent data is applied by onRoomMemberLoadMusic and
 * onRoomOwnerSyncAction, which load, seek, resume, pause or end playback depending on the track
 * status. A local resume also sends a SoundCloudSyncParam task when the user has media control
 * permission. Next and previous items arrive asynchronously from the media list service as
 * LiveData that playNext and playPrevious observe.
 */
package com.maverick.soundcloud.manager

import android.animation.ValueAnimator
import android.net.Uri
import android.os.Bundle
import android.view.animation.DecelerateInterpolator
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.maverick.base.component.AppForegroundTracker
import com.maverick.base.entity.SoundCloudMusicData
import com.maverick.base.event.SelectPlaySoundCloudMusicEvent
import com.maverick.base.kotlin_ext.observeOnce
import com.maverick.base.modules.MediaListModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.ShareThirdModule
import com.maverick.base.modules.medialist.RequestNextMediaItem
import com.maverick.base.proto.LobbyProto
import com.maverick.base.proto.LobbyProto.MediaItemPB
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.soundcloud.model.TrackEntity
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.HeartBeatEvent
import com.maverick.base.util.ItemRegistry
import com.maverick.base.util.LogUtil
import com.maverick.base.util.ObserverList
import com.maverick.base.util.chat.ChatType
import com.maverick.mtask.MsgTaskManager
import com.maverick.mtask.param.SoundCloudSyncParam
import com.maverick.soundcloud.ISoundCloudPlayerCallback
import com.maverick.soundcloud.controller.SoundCloudSyncController
import com.maverick.soundcloud.controller.SyncActionHandler
import com.maverick.soundcloud.delegate.SoundCloudPlaybackTrackerDelegate
import app.event.KickedEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.maverick.soundcloud.soundCloudService
import app.lobby.event.RoomHostChangedEvent
import okhttp3.OkHttpClient
import event.soundcloud.NowPlayingEvent
import tracks.TrackUtils

/**
 * Implements PlaybackObservable and ItemRegistry over the single observers list, so addItem,
 * removeItem and items all act on the same collection.
 */
object SoundCloudPlaybackManager : PlaybackObservable, ItemRegistry<PlaybackObserver> {

    var autoPlayPending: Boolean = false

    /**
     * True while the room plays SoundCloud; set by NowPlayingEvent through ModeUpdateConsumer.
     */
    var isActiveMode: Boolean = false

    /**
     * Whole seconds of drift that syncSeek tolerates before it seeks; the debug log in
     * onRoomOwnerSyncAction compares against half of it, 5 seconds.
     */
    private const val SEEK_THRESHOLD_SECONDS = 10

    /**
     * Every getter below reads the track, media item, seq id and auto-play flag from this, and
     * falls back to an empty string, false or a default instance while it is null.
     */
    internal var currentMusicData: SoundCloudMusicData? = null

    private val tracksManager = SoundCloudTracksManager

    /**
     * Kept in a field so releasePlayback can cancel a fade that pause started.
     */
    internal var fadeAnimator: ValueAnimator? = null

    /**
     * playNext and playPrevious need this in the foreground; while it is null and the app is in
     * the foreground, both calls do nothing.
     */
    var lifecycleOwner: LifecycleOwner? = null

    /**
     * Must stay declared above trackerDelegate, which reads httpClientLazy.value during object
     * initialization; Kotlin initializes object properties in declaration order, so moving this
     * line below would make that read hit an uninitialized field.
     */
    private val httpClientLazy: Lazy<OkHttpClient> = lazy(SoundCloudPlaybackManagerHttpClientClosure2)

    // Logs player and error events; forwards seek and buffering events to the observers.
    val multimediaListener: ISoundCloudPlayerCallback.CallbackStub =
        object : ISoundCloudPlayerCallback.CallbackStub() {
            // Only the listed codes are logged by name; any other error code is ignored without a
            // log.
            override fun onErrorEvent(eventCode: Int, bundle: Bundle?) {
                when (eventCode) {
                    -88000 -> LogUtil.log("SoundCloudPlaybackManager", "ERROR_EVENT_DATA_PROVIDER_ERROR")
                    -88018 -> LogUtil.log("SoundCloudPlaybackManager", "ERROR_EVENT_TIMED_OUT")
                    -88017 -> LogUtil.log("SoundCloudPlaybackManager", "ERROR_EVENT_UNSUPPORTED")
                    -88016 -> LogUtil.log("SoundCloudPlaybackManager", "ERROR_EVENT_MALFORMED")
                    -88015 -> LogUtil.log("SoundCloudPlaybackManager", "ERROR_EVENT_IO")
                    -88014 -> LogUtil.log(
                        "SoundCloudPlaybackManager",
                        "ERROR_EVENT_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK"
                    )
                    -88013 -> LogUtil.log("SoundCloudPlaybackManager", "ERROR_EVENT_SERVER_DIED")
                    -88012 -> LogUtil.log("SoundCloudPlaybackManager", "ERROR_EVENT_UNKNOWN")
                    -88011 -> LogUtil.log("SoundCloudPlaybackManager", "ERROR_EVENT_COMMON")
                }
            }

            override fun onPlayerEvent(eventCode: Int, bundle: Bundle?) {
                when (eventCode) {
                    -99014 -> {
                        LogUtil.log("SoundCloudPlaybackManager", "PLAYER_EVENT_ON_SEEK_COMPLETE")
                        // A finished seek makes every observer refresh, so the position they show
                        // matches the player again.
                        SoundCloudPlaybackManager.items.forEach { it.refresh() }
                    }
                    -99020 -> LogUtil.log("SoundCloudPlaybackManager", "PLAYER_EVENT_ON_VIDEO_ROTATION_CHANGED")
                    -99052 -> {
                        LogUtil.log("SoundCloudPlaybackManager", "PLAYER_EVENT_ON_PROVIDER_DATA_ERROR")
                        // A provider data error resets the player, which drops the data source
                        // that failed to load.
                        ServiceHolder.service?.reset()
                    }
                    -99051 -> LogUtil.log("SoundCloudPlaybackManager", "PLAYER_EVENT_ON_PROVIDER_DATA_SUCCESS")
                    -99050 -> LogUtil.log("SoundCloudPlaybackManager", "PLAYER_EVENT_ON_PROVIDER_DATA_START")
                    -99031 -> LogUtil.log("SoundCloudPlaybackManager", "PLAYER_EVENT_ON_STATUS_CHANGE")
                    -99030 -> LogUtil.log("SoundCloudPlaybackManager", "PLAYER_EVENT_ON_SUBTITLE_TIMED_OUT")
                    -99029 -> LogUtil.log("SoundCloudPlaybackManager", "PLAYER_EVENT_ON_UNSUPPORTED_SUBTITLE")
                    -99028 -> LogUtil.log("SoundCloudPlaybackManager", "PLAYER_EVENT_ON_TIMED_TEXT_ERROR")
                    -99027 -> LogUtil.log("SoundCloudPlaybackManager", "PLAYER_EVENT_ON_METADATA_UPDATE")
                    -99026 -> LogUtil.log("SoundCloudPlaybackManager", "PLAYER_EVENT_ON_NOT_SEEK_ABLE")
                    -99025 -> LogUtil.log("SoundCloudPlaybackManager", "PLAYER_EVENT_ON_BAD_INTERLEAVING")
                    -99024 -> LogUtil.log("SoundCloudPlaybackManager", "PLAYER_EVENT_ON_NETWORK_BANDWIDTH")
                    -99023 -> LogUtil.log(
                        "SoundCloudPlaybackManager",
                        "PLAYER_EVENT_ON_AUDIO_SEEK_RENDERING_START"
                    )
                    -99022 -> LogUtil.log("SoundCloudPlaybackManager", "PLAYER_EVENT_ON_AUDIO_DECODER_START")
                    -99021 -> LogUtil.log("SoundCloudPlaybackManager", "PLAYER_EVENT_ON_AUDIO_RENDER_START")
                    -99018 -> LogUtil.log("SoundCloudPlaybackManager", "PLAYER_EVENT_ON_PREPARED")
                    -99017 -> LogUtil.log("SoundCloudPlaybackManager", "PLAYER_EVENT_ON_VIDEO_SIZE_CHANGE")
                    -99016 -> {
                        LogUtil.log("SoundCloudPlaybackManager", "PLAYER_EVENT_ON_PLAY_COMPLETE")
                        // A finished track advances only in the user's own room, and playNext is
                        // called with sync set to false; elsewhere completion is only logged.
                        if (RoomModule.getService().isInMyRoom()) {
                            SoundCloudPlaybackManager.playNext(false)
                        }
                    }
                    -99011 -> {
                        LogUtil.log("SoundCloudPlaybackManager", "PLAYER_EVENT_ON_BUFFERING_END")
                        // Buffering end and the start case below toggle each observer's buffering
                        // flag, so observers depend on receiving both events as a pair.
                        SoundCloudPlaybackManager.items.forEach { it.setBuffering(false) }
                    }
                    -99010 -> {
                        LogUtil.log("SoundCloudPlaybackManager", "PLAYER_EVENT_ON_BUFFERING_START")
                        SoundCloudPlaybackManager.items.forEach { it.setBuffering(true) }
                    }
                    -99009 -> LogUtil.log("SoundCloudPlaybackManager", "PLAYER_EVENT_ON_DESTROY")
                    -99008 -> LogUtil.log("SoundCloudPlaybackManager", "PLAYER_EVENT_ON_RESET")
                    -99007 -> LogUtil.log("SoundCloudPlaybackManager", "PLAYER_EVENT_ON_STOP")
                    -99006 -> LogUtil.log("SoundCloudPlaybackManager", "PLAYER_EVENT_ON_RESUME")
                    -99005 -> LogUtil.log("SoundCloudPlaybackManager", "PLAYER_EVENT_ON_PAUSE")
                    -99004 -> LogUtil.log("SoundCloudPlaybackManager", "PLAYER_EVENT_ON_START")
                    -99003 -> LogUtil.log("SoundCloudPlaybackManager", "PLAYER_EVENT_ON_SURFACE_UPDATE")
                    -99002 -> LogUtil.log("SoundCloudPlaybackManager", "PLAYER_EVENT_ON_SURFACE_HOLDER_UPDATE")
                    -99001 -> LogUtil.log("SoundCloudPlaybackManager", "PLAYER_EVENT_ON_DATA_SOURCE_SET")
                }
            }
        }

    /**
     * Reading .value here forces the OkHttp client to be built as soon as the object initializes,
     * so the lazy wrapper gives no deferral.
     */
    internal val trackerDelegate = SoundCloudPlaybackTrackerDelegate(httpClientLazy.value)

    internal val controller = SoundCloudSyncController()

    internal val observers = ObserverList<PlaybackObserver>()

    /**
     * Runs once, the first time the object is accessed. Every stream switches to the main thread
     * before its filters and consumers, so those can touch the player and the observers directly.
     */
    init {

        RxBus.getInstance().toObservable(NowPlayingEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ModeUpdateConsumer)

        RxBus.getInstance().toObservable(SelectPlaySoundCloudMusicEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(ActiveRoomEventFilter)
            .subscribe(PlaySoundCloudEventConsumer)

        RxBus.getInstance().toObservable(KickedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(CurrentTrackFilter)
            .subscribe(ModeChangeConsumer)

        RxBus.getInstance().toObservable(RoomHostChangedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(ModeFlagFilter)
            .filter(PlayableTrackFilter)
            .subscribe(PlaybackRefreshConsumer)

        RxBus.getInstance().toObservable(RequestNextMediaItem::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(SoundCloudItemFilter)
            .subscribe(NextMediaItemConsumer.INSTANCE)

        RxBus.getInstance().toObservable(HeartBeatEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(ActiveModeFilter)
            .filter {
                // A heartbeat reaches TrackerResetConsumer only when SoundCloud mode is active,
                // the player is playing and the user has media control permission; all three must
                // hold.
                isPlaying() && hasMediaControlPermission()
            }.subscribe(TrackerResetConsumer)

        controller.handlers.add(SyncActionHandler())
    }

    /**
     * When a room photo share activity is present the player is muted and the preference is left
     * alone, so the saved level survives. Otherwise the level is applied and stored as a
     * percentage truncated to an Int: 0.755 is stored as 75.
     */
    fun setVolume(volLevel: Float) {
        if (ShareThirdModule.getService().isRoomPhotoShareActivityPresent()) {
            ServiceHolder.service?.setVolume(0f)
        } else {
            ServiceHolder.service?.setVolume(volLevel)
            AppPrefs.putInt("key_youtube_music_volume", (volLevel * 100).toInt())
        }
    }

    /**
     * Stops everything for the current track in a fixed order: any fade is cancelled first so the
     * animator no longer runs against the player, then the player is stopped and reset, then the
     * tracker records the stop.
     */
    internal fun releasePlayback() {
        this.fadeAnimator?.cancel()
        ServiceHolder.service?.stop()
        ServiceHolder.service?.reset()
        this.trackerDelegate.trackStop()
        // Clearing the playlist id makes the next selectPlaylist load again instead of reusing
        // the queue of the playback just released.
        tracksManager.currentPlaylistId = ""
    }


    override fun addItem(item: PlaybackObserver) {
        this.observers.addItem(item)
    }

    override fun removeItem(item: PlaybackObserver) {
        this.observers.removeItem(item)
    }

    /**
     * Returns an empty string when there is no current track; otherwise the URL is built by
     * TrackUtils from the track.
     */
    fun getTrackUrl(): String {
        val track = getCurrentTrack() ?: return ""
        return TrackUtils.getArtworkUrl(track)
    }

    fun getCurrentPosition(): Long {
        // The value is in milliseconds, as getCurrentPositionSeconds and syncSeek convert with a
        // factor of 1000; it is 0 while the service is null.
        return (ServiceHolder.service?.currentPosition ?: 0).toLong()
    }

    fun getCurrentMediaItem(): MediaItemPB {
        // Never returns null: without current data the proto default instance is returned, so its
        // fields hold proto defaults.
        return currentMusicData?.mediaItem ?: MediaItemPB.getDefaultInstance()
    }

    internal fun getCurrentRoomId(): String {
        return RoomModule.getService().currentRoom?.roomId ?: ""
    }

    internal fun getCurrentPositionSeconds(): Int {
        // Integer division truncates, so 12999 ms gives 12 seconds.
        return (ServiceHolder.service?.currentPosition ?: 0) / 1000
    }

    internal fun getCurrentSeqId(): String {
        return currentMusicData?.mediaItem?.seqId ?: ""
    }

    internal fun getCurrentTitle(): String {
        return getCurrentTrack()?.title ?: ""
    }

    fun getCurrentTrack(): TrackEntity? {
        return currentMusicData?.trackEntity
    }

    internal fun isAutoPlay(): Boolean {
        return currentMusicData?.isAutoPlay ?: false
    }


    fun getCurrentTrackId(): String {
        return getCurrentTrack()?.id ?: ""
    }

    fun getCurrentUsername(): String {
        return getCurrentTrack()?.user?.username ?: ""
    }


    /**
     * Asks the room service on every call, so the answer follows permission changes without
     * caching.
     */
    fun hasMediaControlPermission() =
        RoomModule.getService().hasMediaControlPermission()

    /** Number of items in the visible up-next queue of the given media type. */
    fun countMediaItemList(type: LobbyProto.MediaType): Int =
        MediaListModule.getService().getVisibleUpNextQueue(type).size


    /**
     * Creates a fresh LiveData on each call and returns it at once, before it holds a value. It is
     * filled later by the closures handed to getNextMediaItem, so callers must observe it; the
     * first closure gets the LiveData, currentTrackId and a second observer closure.
     */
    internal fun getNextTrack(currentTrackId: String): LiveData<MediaItemPB?> {
        val nextTrackLiveData = MutableLiveData<MediaItemPB?>()
        val nextTrackObserver =
            SoundCloudTracksManagerGetNextTrackAddDeprecatedDataToMediaListClosure(nextTrackLiveData)
        MediaListModule.getService().getNextMediaItem(
            LobbyProto.MediaType.MEDIA_TYPE_SOUNDCLOUD,
            true,
            SoundCloudTracksManagerGetNextTrackClosure(
                nextTrackLiveData,
                currentTrackId,
                nextTrackObserver
            ),
            SoundCloudTracksManagerGetNextTrackClosure2
        )
        return nextTrackLiveData
    }

    /**
     * Works like getNextTrack for the previous item: it returns an empty LiveData right away, and
     * the closure passed to getPrevMediaItem fills it later.
     */
    fun getPrevTrack(currentTrackId: String): LiveData<MediaItemPB?> {
        val prevTrackLiveData = MutableLiveData<MediaItemPB?>()
        MediaListModule.getService()
            .getPrevMediaItem(
                LobbyProto.MediaType.MEDIA_TYPE_SOUNDCLOUD,
                true,
                SoundCloudTracksManagerGetPrevTrackClosure(prevTrackLiveData),
                SoundCloudTracksManagerGetPrevTrackClosure2
            )
        return prevTrackLiveData
    }

    internal fun isPlaying(): Boolean {
        return ServiceHolder.service?.isPlaying ?: false
    }

    /**
     * Does nothing unless the player is playing. With fade, the volume animates from the stored
     * level down to 0 over 400 ms with deceleration, and pauseImpl runs through the completion
     * closure; without fade, pauseImpl runs at once.
     */
    internal fun pause(fade: Boolean) {
        val pauseImpl = SoundCloudPlaybackManagerPausePauseImplClosure
        if (isPlaying()) {
            if (fade) {
                // Read before the animation starts and handed to the animator listener; it equals
                // the level the fade starts from.
                val finalVolume = AppPrefs.getYoutubeMusicVolume()
                val onComplete = SoundCloudPlaybackManagerPauseClosure(pauseImpl)
                val fadeUpdate = SoundCloudPlaybackManagerPauseClosure2
                val fadeOutStart = SoundCloudPlaybackManagerMakeVolumeFadeOutClosure
                // Stored before start so releasePlayback can cancel the running fade.
                this.fadeAnimator = ValueAnimator.ofInt(
                    AppPrefs.getYoutubeMusicVolume(),
                    0
                ).apply {
                    duration = 400
                    interpolator = DecelerateInterpolator()
                    addUpdateListener(ProgressUpdateListener(fadeUpdate))
                    addListener(
                        FadeAnimatorListener(
                            fadeOutStart,
                            onComplete,
                            finalVolume
                        )
                    )
                }.also { it.start() }
            } else {
                pauseImpl.invoke()
            }
        }
    }

    /**
     * No-op when there is no current track or its id is null. In the background the next item is
     * observed with observeForever, and the observer is given the LiveData itself; in the
     * foreground it is observed once against lifecycleOwner, and nothing happens if that is null.
     */
    fun playNext(sync: Boolean) {
        getCurrentTrack()?.id?.let { trackId ->
            if (AppForegroundTracker.isInBackground) {
                val nextTrack = getNextTrack(trackId)
                nextTrack.observeForever(
                    PlayOnceObserver(
                        sync,
                        nextTrack
                    )
                )
            } else if (this.lifecycleOwner != null) {
                val onNext = SoundCloudPlaybackManagerNextClosure1x2(sync)
                // The closure receives the next MediaItemPB, or null when the media list supplies
                // none, together with the sync flag given to playNext.
                getNextTrack(trackId).observeOnce(lifecycleOwner!!, Observer { onNext(it) })
            }

        }
    }


    /**
     * Follows the same background and foreground split as playNext for the previous item, using
     * SyncOnceObserver when the app is in the background.
     */
    internal fun playPrevious(sync: Boolean) {
        getCurrentTrack()?.id?.let { trackId ->
            if (AppForegroundTracker.isInBackground) {
                val prevTrack = getPrevTrack(trackId)
                prevTrack.observeForever(
                    SyncOnceObserver(
                        sync,
                        prevTrack
                    )
                )
            } else {
                if (this.lifecycleOwner != null) {
                    val onPrev = SoundCloudPlaybackManagerPreviousClosure1x2(sync)
                    getPrevTrack(trackId).observeOnce(lifecycleOwner!!, Observer { onPrev(it) })
                }
            }
        }
    }


    /**
     * Ends SoundCloud mode through the same NowPlayingEvent consumer as every other stop, so
     * playback is released and the notification removed.
     */
    internal fun skipAndStop() {
        RxBus.getInstance().subject.onNext(NowPlayingEvent(false))
    }

    /**
     * Reloads the track from SoundCloud to pick up the user's favorite flag; a reply for a track
     * that is no longer current is dropped.
     */
    internal fun fetchTrackInfo(trackId: String) {
        soundCloudService.getTrack(trackId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .filter(CurrentTrackIdFilter)
            .subscribe(FavoriteSyncConsumer.INSTANCE, FetchTrackErrorConsumer)
    }

    /**
     * Resumes locally first and then broadcasts only if the user has media control permission; the
     * task carries the room chat id, the current item's user, seq id, track, status 1, the
     * position in whole seconds and the auto-play flag. The tracker and media session are updated
     * in both cases.
     */
    internal fun resumeAndSync() {
        ServiceHolder.service?.resume()
        if (hasMediaControlPermission()) {
            MsgTaskManager.sendTask(SoundCloudSyncParam().apply {
                this.setChatId(ChatType.ROOM_CHAT.ordinal, getCurrentRoomId())
                this.setUser(getCurrentMediaItem().user)
                this.setMusicInfo(
                    getCurrentSeqId(),
                    getCurrentTrack(),
                    1,
                    getCurrentPositionSeconds().toLong(),
                    isAutoPlay()
                )
            })
        }
        trackerDelegate.trackPlay()
        MusicNotificationManager.ensureMediaSession()
    }


    /**
     * Status 1 loads the stream URL, passes seekTo converted from seconds to milliseconds (30
     * becomes 30000) to setShuffleMode and records play. Status 2 loads the same URL, passes that
     * value to setRepeatMode and records pause. Status 3 ends SoundCloud mode through
     * NowPlayingEvent, and any other status is only logged.
     */
    fun onRoomMemberLoadMusic(
        soundCloudMusicData: SoundCloudMusicData,
        soundCloudMusic: SelectPlaySoundCloudMusicEvent
    ) {
        // Built before the branch but invoked only by statuses 1 and 2, each time after the
        // tracker call.
        val action = SoundCloudPlaybackManagerOnRoomMemberLoadMusicExtraActionClosure(
            soundCloudMusicData,
            soundCloudMusic
        )
        when (soundCloudMusic.getTrackStatus()) {
            1 -> {
                ServiceHolder.service?.setDataSource(Uri.parse(soundCloudMusicData.streamUrl))
                ServiceHolder.service?.setShuffleMode(
                    soundCloudMusic.getSeekTo() * 1000
                )
                this.trackerDelegate.trackPlay()
                action.invoke()
            }
            2 -> {
                ServiceHolder.service?.setDataSource(Uri.parse(soundCloudMusicData.streamUrl))
                ServiceHolder.service?.setRepeatMode(
                    soundCloudMusic.getSeekTo() * 1000
                )
                this.trackerDelegate.trackPause()
                action.invoke()
            }
            3 -> {
                RxBus.getInstance().subject.onNext(NowPlayingEvent(false))
            }
            else -> {
                LogUtil.debug("soundCloudMusic=====》别的端状态错了")


            }
        }
    }

    /**
     * Copies the event's playlist onto the current track only when the track has none, so an
     * existing playlist is kept and nothing is copied while there is no current track. Statuses 1
     * and 2 align the position, resume or pause, and push the event's progress to every observer;
     * status 3 ends the mode, and other values change nothing.
     */
    fun onRoomOwnerSyncAction(it: SelectPlaySoundCloudMusicEvent) {
        it.soundCloudMusic.playlistEntity?.let {
            if (getCurrentTrack()?.playlistEntity == null) {
                getCurrentTrack()?.playlistEntity = it
            }
        }
        when (it.getTrackStatus()) {
            1 -> {
                syncSeek(
                    seekTo = it.getSeekTo()
                )
                ServiceHolder.service?.resume()
                items.forEach { item ->
                    item.updateProgress2(it.getProgressToSeek())
                }
            }
            2 -> {
                syncSeek(
                    seekTo = it.getSeekTo()
                )
                ServiceHolder.service?.pause()
                items.forEach { item ->
                    item.updateProgress2(it.getProgressToSeek())
                }
            }
            3 -> {
                RxBus.getInstance().subject.onNext(NowPlayingEvent(false))
            }
        }
        // Logging only: it reports whether the drift exceeds half the threshold, 5 seconds, and is
        // computed after any seek syncSeek made.
        LogUtil.debug(
            " onRoomOwnerSyncAction()====---${it.getTrackStatus()}----${
                Math.abs(
                    getCurrentPositionSeconds() - it.getSeekTo()
                ) > SEEK_THRESHOLD_SECONDS / 2
            }"
        )


    }

    // Seeks only when the local position drifts from the target by more than the threshold.
    fun syncSeek(seekTo: Int) {
        // Example: a local position of 30 s against a target of 45 gives a drift of 15, which
        // exceeds 10, so the player seeks to 45000 ms; a target of 38 gives 8 and no seek. A drift
        // of exactly 10 does not seek.
        if (Math.abs(
                getCurrentPositionSeconds() - seekTo
            ) > SEEK_THRESHOLD_SECONDS
        ) {
            ServiceHolder.service?.seekTo(seekTo * 1000)

        }
    }

    /**
     * Seeks at once, then drops any pending message with what equal to 1 and posts a new one with
     * the progress 500 ms later, so a burst of seeks leaves one message: seeks at 0, 200 and 400
     * ms send only the last, at 900 ms.
     */
    internal fun seekTo(progress: Int) {
        ServiceHolder.service?.seekTo(progress)
        controller.handler.let {
            it.removeMessages(1)
            it.obtainMessage().apply {
                what = 1
                arg1 = progress
            }.also {
                msg ->
                it.sendMessageDelayed(
                    msg, 500L
                )
            }
        }
    }

    /**
     * Reads through to the observers list; multimediaListener iterates it to refresh observers and
     * to toggle their buffering flag.
     */
    override val items: List<PlaybackObserver>
        get() = this.observers.items
}
