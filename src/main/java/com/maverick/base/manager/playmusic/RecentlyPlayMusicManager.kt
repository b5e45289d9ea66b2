/*
 * Keeps an in-memory list of up to ten recently played playlists and the most recently played
 * track, and copies changes into a Room-backed repository. Each SelectPlaySoundCloudMusicEvent
 * from RxBus takes two paths. The playlist path puts a new entry at the head of recentlyPlayList
 * unless its id matches the current head. The track path replaces currentTrack unless the ids
 * match. Database writes run in coroutines launched from rxJavaScope, and the playlist path then
 * posts an UpdateRecentlyPlayMusicEvent; a LogoutEvent clears the list and the track, and
 * getRecentlyPlayList reloads the list from storage.
 */
package com.maverick.base.manager.playmusic

import android.text.TextUtils
import app.event.LogoutEvent
import app.mapper.TrackMapper
import com.maverick.base.cache.CacheErrorLogger
import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.database.repository.RecentlyPlayMusicRepository
import com.maverick.base.database.entity.RecentlyPlayMusic
import com.maverick.base.event.SelectPlaySoundCloudMusicEvent
import com.maverick.base.event.UpdateRecentlyPlayMusicEvent
import com.maverick.base.kotlin_ext.rxJavaScope
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.base.util.login.LoginUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object RecentlyPlayMusicManager {
    /**
     * Used both as the row limit for the database query and as the eviction threshold in
     * updateLastlyPlayMusicPlayList.
     */
    private const val RECENTLY_PLAY_MAX_SIZE = 10
    /**
     * Prefix for track ids: a track with trackId 42 is matched against a recentlyPlayId of
     * "TRACK42".
     */
    private const val HEAD_TRACK = "TRACK"

    val TAG = RecentlyPlayMusicManager::class.java.simpleName

    /**
     * Index 0 is the most recent entry; every write to the list shown here locks on
     * RecentlyPlayMusicManager.
     */
    var recentlyPlayList = mutableListOf<RecentlyPlayMusic>()
    var currentTrack: RecentlyPlayMusic? = null
    /**
     * getRepository drops this whenever no API token is present, so database writes are skipped
     * while logged out.
     */
    private var repository: RecentlyPlayMusicRepository? = null

    init {
        // Subscribed when the object is first accessed; the playlist update runs before the track
        // update for the same event.
        RxBus.getInstance().toObservable(SelectPlaySoundCloudMusicEvent::class.java).subscribe {
            updateRecentPlayListAction(it)
            updateRecentTrackAction(it)
        }

        RxBus.getInstance().toObservable(LogoutEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe {
            synchronized(RecentlyPlayMusicManager) {
                recentlyPlayList.clear()
            }
            // currentTrack is reset outside the lock that guards the list.
            currentTrack = null
        }
    }

    suspend fun getRecentlyPlayList(): List<RecentlyPlayMusic> {
        return withContext(Dispatchers.IO) {
            // Rebuilt on every call, then read back through getRepository, which keeps it only
            // while an API token exists.
            repository = RecentlyPlayMusicRepository(
                    AppRoomDatabase.getInstance(AppContext.context).recentlyPlayMusicDao()
            )
            val recentlyPlayMusics = getRepository()!!.getRecentlyPlayList(RECENTLY_PLAY_MAX_SIZE)
            LogUtil.info(TAG, "getRecentlyPlayList()---   recentlyPlayMusics.size  =  ${recentlyPlayMusics.size}")
            // An empty query result leaves the in-memory list as it was instead of clearing it.
            if (recentlyPlayMusics.isNotEmpty()) {
                synchronized(RecentlyPlayMusicManager) {
                    recentlyPlayList.clear()
                    recentlyPlayList.addAll(recentlyPlayMusics)
                }
            }
            // Returns the query result itself, not the shared list.
            recentlyPlayMusics
        }
    }

    fun getRepository(): RecentlyPlayMusicRepository? {
        if (LoginUtil.hasApiToken()) {
            if (repository == null) {
                repository =
                        RecentlyPlayMusicRepository(AppRoomDatabase.getInstance(AppContext.context).recentlyPlayMusicDao())
            }
        } else {
            repository = null
        }
        return repository
    }

    fun updateRecentPlayListAction(event: SelectPlaySoundCloudMusicEvent) {
        try {
            if (event.soundCloudMusic.hasPlaylist) {
                val playlist = event.soundCloudMusic.playlistEntity!!
                // A playlist without an id is not recorded at all.
                if (TextUtils.isEmpty(playlist.id)) {
                    LogUtil.info(TAG, "updateRecentPlayListAction()---   playlist.id = null  do nothing 44")
                    return
                }


                val playType = event.soundCloudMusic.playlistEntity?.kind



                LogUtil.info(
                        TAG,
                        "updateRecentPlayListAction()---   playlist.id = ${event.soundCloudMusic.playlistEntity!!.id} && kind = $playType"
                )

                val recentlyPlayMusic = TrackMapper.playlistToRecentlyPlay(event.soundCloudMusic.playlistEntity!!, playType)

                // Only the head entry is compared, so replaying the same playlist twice in a row
                // adds nothing, but returning to one deeper in the list adds it again.
                val updatePlaylist =
                        recentlyPlayList.isEmpty() || recentlyPlayMusic.recentlyPlayId != recentlyPlayList[0].recentlyPlayId
                if (updatePlaylist) {
                    LogUtil.info(TAG, "updateRecentPlayListAction()---   Update Recently Playlist action ")
                    updateLastlyPlayMusicPlayList(recentlyPlayMusic)
                } else {
                    LogUtil.info(TAG, "updateRecentPlayListAction()---   do nothing  11")
                }
            } else {
                LogUtil.info(TAG, "updateRecentPlayListAction()---   has not playlist do nothing  22")
            }
        } catch (e: Throwable) {
            // Any failure here, including a null playlistEntity reached through !!, is logged and
            // not rethrown, so it never reaches the RxBus subscriber.
            CacheErrorLogger.logError(e, "updateRecentPlayListAction()---   Exception ", TAG)
        }
    }

    fun updateRecentTrackAction(event: SelectPlaySoundCloudMusicEvent) {
        try {
            // Example: if currentTrack's recentlyPlayId is "TRACK42" and the event carries trackId
            // 42, nothing is updated; any other id, or no current track, replaces it.
            val updateTrack =
                    currentTrack == null || currentTrack!!.recentlyPlayId != HEAD_TRACK + event.soundCloudMusic.trackId

            if (updateTrack) {
                LogUtil.info(TAG, "updateRecentTrackAction()---   Update Recently Track action ")

                updateLastlyPlayMusicTrack(
                        TrackMapper.trackToRecentlyPlay(
                                event.soundCloudMusic.trackEntity,
                                event.soundCloudMusic.playlistEntity
                        )
                )
            } else {
                LogUtil.info(TAG, "updateRecentTrackAction()---   do nothing  22")
            }
        } catch (e: Throwable) {
            CacheErrorLogger.logError(e, "updateRecentTrackAction()---   Exception ", TAG)
        }
    }

    fun updateLastlyPlayMusicPlayList(music: RecentlyPlayMusic) {

        try {
            synchronized(RecentlyPlayMusicManager) {
            // When the list is full, the last slot is dropped and the new entry goes in at slot 0;
            // entries 0..8 shift down by one. With 10 items, index 9 is evicted and the size stays 10.
            if (recentlyPlayList.size >= RECENTLY_PLAY_MAX_SIZE) {

                // The head is captured before the rebuild, so the id check below compares against
                // the previous most recent entry.
                val rpm = recentlyPlayList[0]
                val newList = mutableListOf<RecentlyPlayMusic>()
                // Copies indices 0 through 8 into newList, leaving out the oldest entry.
                recentlyPlayList.forEachIndexed { index, recentlyPlay ->
                    if (index in 0..RECENTLY_PLAY_MAX_SIZE - 2) {
                        newList.add(recentlyPlay)
                    }
                }

                // When the new id equals the head's, the full list, the database and listeners are
                // all left unchanged.
                if (music.recentlyPlayId != rpm.recentlyPlayId) {//remove 0  ~~~~~
                    recentlyPlayList.clear()
                    recentlyPlayList.add(music)
                    recentlyPlayList.addAll(newList)

                    // The database write and the event post run in a launched coroutine, outside
                    // the lock; the event is posted only after updateRecentlyPlayMusicDB returns.
                    rxJavaScope().launch {
                        updateRecentlyPlayMusicDB(music)
                        val event = UpdateRecentlyPlayMusicEvent()
                        RxBus.getInstance().post(event)
                        LogUtil.info(TAG, "updateLastlyPlayMusicPlayList()---   RecentlyPlay 11  send UpdateRecentlyPlayMusicEvent")
                    }
                }
            } else {
                // Below the cap the entry is inserted at slot 0 with no duplicate check, so the same id can
                // appear more than once until the list fills.
                recentlyPlayList.add(0, music)//add ~~~~~~~~

                rxJavaScope().launch {
                    updateRecentlyPlayMusicDB(music)
                    val event = UpdateRecentlyPlayMusicEvent()
                    RxBus.getInstance().post(event)
                    LogUtil.info(TAG, "updateLastlyPlayMusicPlayList()---   RecentlyPlay 22  send UpdateRecentlyPlayMusicEvent")
                }
            }
            // Gives the synchronized block a Unit value in both branches.
            Unit
            }
        } catch (e: Throwable) {
            CacheErrorLogger.logError(e, "updateLastlyPlayMusicPlayList()---   Exception ", TAG)
        }
    }

    fun updateLastlyPlayMusicTrack(recentlyPlayMusic: RecentlyPlayMusic) {
        try {
            // Set before the coroutine is launched, so an immediate second event for the same
            // track already counts as a repeat.
            currentTrack = recentlyPlayMusic
            rxJavaScope().launch(block = RecentlyPlayMusicManagerUpdateLastlyPlayMusicTrackClosure1x1(recentlyPlayMusic))

        } catch (e: Throwable) {
            CacheErrorLogger.logError(e, "updateLastlyPlayMusicTrack()---   Exception ", TAG)
        }
    }

    suspend fun updateRecentlyPlayMusicDB(music: RecentlyPlayMusic) {
        try {
            // Writes nothing when getRepository returns null, which happens when there is no API
            // token; errors from insertOrUpdate are logged, not rethrown.
            getRepository()?.insertOrUpdate(music)
        } catch (e: Throwable) {
            CacheErrorLogger.logError(e, "updateRecentlyPlayMusicDB()---   ", TAG)
        }
    }

}
