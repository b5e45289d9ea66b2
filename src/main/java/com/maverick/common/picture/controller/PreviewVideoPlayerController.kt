/*
 * Drives one playerbase RelationAssist for a preview screen: it moves the player view between
 * containers, plays a chat's media, and reacts to player and lifecycle events. Every player event
 * code is first published to playerEvents and then handled. Render start schedules revealRunnable
 * to make the container opaque 200 ms later. Play complete replays from 0, and a provider data
 * error sets the same sourceUrl again and replays. Lifecycle callbacks pause on onPause (except in
 * state 6), resume on onResume, and reset and destroy the player on onDestroy. Callers attach a
 * container with switchToNewContainer before playVideo so the first frame has somewhere to render.
 */
package com.maverick.common.picture.controller

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.kk.taurus.playerbase.assist.RelationAssist
import com.kk.taurus.playerbase.entity.DataSource
import com.kk.taurus.playerbase.event.OnErrorEventListener
import com.kk.taurus.playerbase.event.OnPlayerEventListener
import com.maverick.base.database.entity.Chat
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.base.widget.listener.CompositeOnPlayerEventListener
import com.maverick.common.picture.utils.MediaTypeUtils
import app.videocache.VideoCacheManager

class PreviewVideoPlayerController(val rootView: View) : OnPlayerEventListener, OnErrorEventListener, DefaultLifecycleObserver {
    /**
     * Last path handed to the player; the provider-data-error branch retries with it, so it stays
     * empty until playVideo runs.
     */
    var sourceUrl: String = ""
    /**
     * Single shared instance so removeCallbacks can cancel a reveal that is still pending on the
     * container it was posted to.
     */
    private val revealRunnable = AlphaResetRunnable(this)
    /**
     * The player's only event listener; this controller is registered into it during init, so
     * callbacks reach onPlayerEvent through it.
     */
    private val eventListeners = CompositeOnPlayerEventListener()
    /**
     * Carries every player event code to observers, including codes that are only logged below.
     */
    val playerEvents = MutableLiveData<Int>()
    /**
     * Checked only on event -99019; returning true pauses the player at that point.
     */
    var shouldInterruptPlaying: () -> Boolean = { false }
    /**
     * Assigned in the first init block, which runs before the second one uses it, because Kotlin
     * runs init blocks in declaration order.
     */
    lateinit var relationAssist: RelationAssist
    /**
     * Null until switchToNewContainer and again after clearViewManagerVideoContainer or onDestroy;
     * reveal posts and the reveal itself target this view.
     */
    var playerContainer: ViewGroup? = null

    init {
        relationAssist = RelationAssist(AppContext.getContext())
    }

    init {
        LogUtil.debugWithTag("preview-player", "---- init")
        eventListeners.addListener(this)
        relationAssist.setOnPlayerEventListener(eventListeners)
        relationAssist.setOnErrorEventListener(this)
    }

    /** The player, under the name the preview screen reads its position and duration from. */
    val playerAssist: RelationAssist
        get() = relationAssist

    /**
     * Moves the player view into [container]. The container stays transparent until 200 ms after
     * the first frame renders (event -99015), so the previous item's last frame never flashes.
     */
    fun switchToNewContainer(container: ViewGroup) {
        // The runnable reads playerContainer when it runs, so a reveal left pending on the old
        // view would make the new container opaque before its own first frame.
        playerContainer?.removeCallbacks(revealRunnable)
        playerContainer = container
        container.alpha = 0F
        // Skips re-attaching when the player view already sits in this container.
        if (relationAssist.superContainer.parent != container) {
            relationAssist.attachContainer(container)
        }
    }

    /** Plays the chat's video from the start, from the local cache when it holds the file. */
    fun playVideo(chat: Chat) {
        // Resolves the chat's media URL to a playable path, kept in sourceUrl for the error retry.
        sourceUrl = VideoCacheManager.getPlayablePath(MediaTypeUtils.getMediaUrl(chat))
        val dataSource = DataSource()
        dataSource.data = sourceUrl
        relationAssist.setDataSource(dataSource)
        relationAssist.play()
    }

    /** Takes the player view out of its current container; the next video needs switchToNewContainer. */
    fun clearViewManagerVideoContainer() {
        // Cancels a pending reveal first, because it would otherwise run after playerContainer is
        // cleared.
        playerContainer?.removeCallbacks(revealRunnable)
        (relationAssist.superContainer.parent as? ViewGroup)?.removeView(relationAssist.superContainer)
        playerContainer = null
    }

    override fun onCreate(owner: LifecycleOwner) {
        LogUtil.debugWithTag("preview-player", "---- onCreate")
    }

    override fun onDestroy(owner: LifecycleOwner) {
        playerContainer?.removeCallbacks(revealRunnable)
        // Resets before destroying; the controller and its player cannot be used after this.
        relationAssist.reset()
        relationAssist.destroy()
        playerContainer = null
        LogUtil.debugWithTag("preview-player", "---- onDestroy")
    }

    override fun onErrorEvent(eventCode: Int, bundle: Bundle?) {
        // Errors are only logged; no code here retries or recovers from them.
        when (eventCode) {
            -88000 -> {
                LogUtil.debugWithTag("preview-player", "ERROR_EVENT_DATA_PROVIDER_ERROR")
            }
            -88012 -> {
                LogUtil.debugWithTag("preview-player", "ERROR_EVENT_UNKNOWN")
            }
            -88015 -> {
                LogUtil.debugWithTag("preview-player", "ERROR_EVENT_IO")
            }
            -88016 -> {
                LogUtil.debugWithTag("preview-player", "ERROR_EVENT_MALFORMED")
            }
            -88011 -> {
                LogUtil.debugWithTag("preview-player", "ERROR_EVENT_COMMON")
            }
            -88014 -> {
                LogUtil.debugWithTag(
                    "preview-player",
                    "ERROR_EVENT_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK"
                )
            }
            -88013 -> {
                LogUtil.debugWithTag("preview-player", "ERROR_EVENT_SERVER_DIED")
            }
            -88018 -> {
                LogUtil.debugWithTag("preview-player", "ERROR_EVENT_TIMED_OUT")
            }
            -88017 -> {
                LogUtil.debugWithTag("preview-player", "ERROR_EVENT_UNSUPPORTED")
            }
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        LogUtil.debugWithTag("preview-player", "---- onPause")
        // Pause is skipped while the player's state equals 6.
        if (relationAssist.state == 6) {
            return
        }
        relationAssist.pause()
    }

    override fun onPlayerEvent(eventCode: Int, bundle: Bundle?) {
        // LiveData.setValue must run on the main thread, so events from other threads use
        // postValue, and a burst of posts may deliver only the last code.
        if (isMainThread()) {
            playerEvents.setValue(eventCode)
        } else {
            playerEvents.postValue(eventCode)
        }
        when (eventCode) {
            -99001 -> {
                LogUtil.debugWithTag("preview-player", "PLAYER_EVENT_ON_DATA_SOURCE_SET")
            }
            -99002 -> {
                LogUtil.debugWithTag("preview-player", "PLAYER_EVENT_ON_SURFACE_HOLDER_UPDATE")
            }
            -99003 -> {
                LogUtil.debugWithTag("preview-player", "PLAYER_EVENT_ON_SURFACE_UPDATE")
            }
            -99004 -> {
                LogUtil.debugWithTag("preview-player", "PLAYER_EVENT_ON_START")
            }
            -99005 -> {
                LogUtil.debugWithTag("preview-player", "PLAYER_EVENT_ON_PAUSE")

            }
            -99006 -> {
                LogUtil.debugWithTag("preview-player", "PLAYER_EVENT_ON_RESUME")
            }
            -99007 -> {
                LogUtil.debugWithTag("preview-player", "PLAYER_EVENT_ON_STOP")
            }
            -99008 -> {
                LogUtil.debugWithTag("preview-player", "PLAYER_EVENT_ON_RESET")
            }
            -99009 -> {
                LogUtil.debugWithTag("preview-player", "PLAYER_EVENT_ON_DESTROY")
            }
            -99010 -> {
                LogUtil.debugWithTag("preview-player", "PLAYER_EVENT_ON_BUFFERING_START")
            }
            -99011 -> {
                LogUtil.debugWithTag("preview-player", "PLAYER_EVENT_ON_BUFFERING_END")
            }
            -99014 -> {
                LogUtil.debugWithTag("preview-player", "PLAYER_EVENT_ON_SEEK_COMPLETE")
            }
            -99015 -> {
                // Does nothing when no container is attached; the alpha returns to 1 after 200 ms,
                // as set up by switchToNewContainer.
                playerContainer?.postDelayed(this.revealRunnable, 200L)
                LogUtil.debugWithTag("preview-player", "PLAYER_EVENT_ON_VIDEO_RENDER_START")
            }
            -99016 -> {
                LogUtil.debugWithTag("preview-player", "PLAYER_EVENT_ON_PLAY_COMPLETE")
                // Replaying from position 0 after each completion makes the preview loop.
                relationAssist.rePlay(0)
            }
            -99017 -> {
                LogUtil.debugWithTag("preview-player", "PLAYER_EVENT_ON_VIDEO_SIZE_CHANGE")
            }
            -99018 -> {
                LogUtil.debugWithTag("preview-player", "PLAYER_EVENT_ON_PREPARED")
            }
            -99019 -> {
                // This code is not logged; it is the only pause the shouldInterruptPlaying hook
                // can trigger.
                if (shouldInterruptPlaying()) {
                    relationAssist.pause()
                }
            }
            -99021 -> {
                LogUtil.debugWithTag("preview-player", "PLAYER_EVENT_ON_AUDIO_RENDER_START")
            }
            -99022 -> {
                LogUtil.debugWithTag("preview-player", "PLAYER_EVENT_ON_AUDIO_DECODER_START")
            }
            -99023 -> {
                LogUtil.debugWithTag(
                    "preview-player",
                    "PLAYER_EVENT_ON_AUDIO_SEEK_RENDERING_START"
                )
            }
            -99024 -> {
                LogUtil.debugWithTag("preview-player", "PLAYER_EVENT_ON_NETWORK_BANDWIDTH")
            }
            -99025 -> {
                LogUtil.debugWithTag("preview-player", "PLAYER_EVENT_ON_BAD_INTERLEAVING")
            }
            -99026 -> {
                LogUtil.debugWithTag("preview-player", "PLAYER_EVENT_ON_NOT_SEEK_ABLE")
            }
            -99027 -> {
                LogUtil.debugWithTag("preview-player", "PLAYER_EVENT_ON_METADATA_UPDATE")
            }
            -99028 -> {
                LogUtil.debugWithTag("preview-player", "PLAYER_EVENT_ON_TIMED_TEXT_ERROR")
            }
            -99029 -> {
                LogUtil.debugWithTag("preview-player", "PLAYER_EVENT_ON_UNSUPPORTED_SUBTITLE")
            }
            -99030 -> {
                LogUtil.debugWithTag("preview-player", "PLAYER_EVENT_ON_SUBTITLE_TIMED_OUT")
            }
            -99031 -> {
                LogUtil.debugWithTag("preview-player", "PLAYER_EVENT_ON_STATUS_CHANGE")
            }
            -99050 -> {
                LogUtil.debugWithTag("preview-player", "PLAYER_EVENT_ON_PROVIDER_DATA_START")
            }
            -99051 -> {
                LogUtil.debugWithTag("preview-player", "PLAYER_EVENT_ON_PROVIDER_DATA_SUCCESS")
            }
            -99052 -> {
                LogUtil.debugWithTag("preview-player", "PLAYER_EVENT_ON_PROVIDER_DATA_ERROR")
                // Failures while retrying are logged, not thrown back into the player callback.
                runCatching {
                    val dataSource = DataSource()
                    dataSource.data = sourceUrl
                    relationAssist.setDataSource(dataSource)
                    // Rebuilds the data source from sourceUrl and restarts at 0; if the error
                    // repeats, this runs again each time.
                    relationAssist.rePlay(0)
                }.onFailure {
                    LogUtil.debugWithTag("preview-player", it.toString())
                }
            }
            -99020 -> {
                LogUtil.debugWithTag("preview-player", "PLAYER_EVENT_ON_VIDEO_ROTATION_CHANGED")
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        LogUtil.debugWithTag("preview-player", "---- onResume=${relationAssist.state}")
        // Resume is called whatever the state is; the log line records that state first.
        relationAssist.resume()
    }

    override fun onStart(owner: LifecycleOwner) {
        LogUtil.debugWithTag("preview-player", "---- onStart")
    }

    override fun onStop(owner: LifecycleOwner) {
        LogUtil.debugWithTag("preview-player", "---- onStop")
    }

}
