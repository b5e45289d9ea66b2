/*
 * Wraps one RelationAssist player so video plays muted and stretched to fill its container, and
 * turns the player's numeric event and error codes into debug log lines. Player events reach this
 * delegate through a CompositeOnPlayerEventListener that it registers on the assist, while error
 * events come to it directly. Only data source set, start, pause, play complete and provider data
 * error are passed on to the PlayStateListener. Callers attach the super container to a view,
 * drive playback through relationAssist or replay, and call release last, which resets and
 * destroys the assist.
 */
package com.maverick.common.utils

import android.os.Bundle
import android.view.ViewGroup
import com.kk.taurus.playerbase.assist.RelationAssist
import com.kk.taurus.playerbase.event.OnErrorEventListener
import com.kk.taurus.playerbase.event.OnPlayerEventListener
import com.kk.taurus.playerbase.render.AspectRatio
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.base.widget.listener.CompositeOnPlayerEventListener

class CommonPlayerDelegate constructor(private val playerListener: PlayStateListener) : OnPlayerEventListener, OnErrorEventListener {
    private val tag = "FeedPlayerDelegate"

    /**
     * Public and reassignable, but init wires listeners, aspect ratio and volume only into the
     * assist created here, so an assist assigned later gets none of this setup.
     */
    var relationAssist: RelationAssist = RelationAssist(AppContext.getContext())
    /**
     * The assist reports player events to this composite, which relays them to this delegate;
     * release removes the delegate from it.
     */
    private val eventListener = CompositeOnPlayerEventListener()

    init {
        eventListener.addListener(this)
        relationAssist.setOnErrorEventListener(this)
        relationAssist.setOnPlayerEventListener(eventListener)
        relationAssist.setAspectRatio(AspectRatio.AspectRatio_FILL_PARENT)
        // Both channels at 0f start every video muted, and nothing in this class turns the volume
        // back up.
        relationAssist.setVolume(0f, 0f)
    }

    /**
     * Restarts through rePlay with position 0, then calls play; playerListener learns of it only
     * through the events the assist then emits.
     */
    fun replay() {
        relationAssist.rePlay(0)
        relationAssist.play()
    }

    fun release() {
        // Unhooked first, so events the assist may send during reset and destroy no longer reach
        // this delegate or playerListener.
        eventListener.removeListener(this)
        relationAssist.reset()
        relationAssist.destroy()
    }

    /**
     * Moves the player's super container into container only when it is not already its parent, so
     * repeat calls with the same container leave the view tree alone. A null container matches a
     * super container that has no parent, so nothing is attached.
     */
    fun attachToContainer(container: ViewGroup?) {
        val superContainer = relationAssist.superContainer
        val oldParent = superContainer.parent
        if (oldParent != container) {
            relationAssist.attachContainer(container)
        }
    }

    /**
     * Only logs: each known error code gets its label, and unknown codes are ignored.
     * playerListener is never told about errors reported here.
     */
    override fun onErrorEvent(eventCode: Int, bundle: Bundle?) {
        when (eventCode) {
            -88012 -> LogUtil.debugWithTag(tag, "ERROR_EVENT_UNKNOWN")
            -88013 -> LogUtil.debugWithTag(tag, "ERROR_EVENT_SERVER_DIED")
            -88015 -> LogUtil.debugWithTag(tag, "ERROR_EVENT_IO")
            -88016 -> LogUtil.debugWithTag(tag, "ERROR_EVENT_MALFORMED")
            -88017 -> LogUtil.debugWithTag(tag, "ERROR_EVENT_UNSUPPORTED")
            -88018 -> LogUtil.debugWithTag(tag, "ERROR_EVENT_TIMED_OUT")
            -88011 -> LogUtil.debugWithTag(tag, "ERROR_EVENT_COMMON")

            -88000 -> LogUtil.debugWithTag(tag, "ERROR_EVENT_DATA_PROVIDER_ERROR")
            -88014 -> LogUtil.debugWithTag(tag, "ERROR_EVENT_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK")
        }
    }

    /**
     * Called through the composite listener rather than by the assist itself. For pause the log
     * line comes before the callback, for start and data source set it comes after; unlisted codes
     * have no effect.
     */
    override fun onPlayerEvent(eventCode: Int, bundle: Bundle?) {
        when (eventCode) {
            -99001 -> {
                playerListener?.onDataSourceSet()
                LogUtil.debugWithTag(tag, "PLAYER_EVENT_ON_DATA_SOURCE_SET")
            }
            -99004 -> {
                // 播放开始
                playerListener?.onPlayStart()
                LogUtil.debugWithTag(tag, "PLAYER_EVENT_ON_START")
            }
            -99005 -> {
                LogUtil.debugWithTag(tag, "PLAYER_EVENT_ON_PAUSE")
                playerListener?.onPause()
            }
            -99006 -> {
                LogUtil.debugWithTag(tag, "PLAYER_EVENT_ON_RESUME")
            }
            -99007 -> {
                LogUtil.debugWithTag(tag, "PLAYER_EVENT_ON_STOP")
            }
            -99008 -> {
                LogUtil.debugWithTag(tag, "PLAYER_EVENT_ON_RESET")
            }
            -99009 -> {
                LogUtil.debugWithTag(tag, "PLAYER_EVENT_ON_DESTROY")
            }
            -99010 -> {
                LogUtil.debugWithTag(tag, "PLAYER_EVENT_ON_BUFFERING_START")
            }
            -99011 -> {
                LogUtil.debugWithTag(tag, "PLAYER_EVENT_ON_BUFFERING_END")
            }
            -99003 -> {
                LogUtil.debugWithTag(tag, "PLAYER_EVENT_ON_SURFACE_UPDATE")
            }
            -99002 -> {
                LogUtil.debugWithTag(tag, "PLAYER_EVENT_ON_SURFACE_HOLDER_UPDATE")
            }
            -99014 -> {
                LogUtil.debugWithTag(tag, "PLAYER_EVENT_ON_SEEK_COMPLETE")
            }
            -99015 -> {
                // 播放开始
                LogUtil.debugWithTag(tag, "PLAYER_EVENT_ON_VIDEO_RENDER_START")
            }
            -99018 -> {
                LogUtil.debugWithTag(tag, "PLAYER_EVENT_ON_PREPARED")
            }
            -99023 -> {
                LogUtil.debugWithTag(tag, "PLAYER_EVENT_ON_AUDIO_SEEK_RENDERING_START")
            }
            -99022 -> {
                LogUtil.debugWithTag(tag, "PLAYER_EVENT_ON_AUDIO_DECODER_START")
            }
            -99021 -> {
                LogUtil.debugWithTag(tag, "PLAYER_EVENT_ON_AUDIO_RENDER_START")
            }
            -99020 -> {
                LogUtil.debugWithTag(tag, "PLAYER_EVENT_ON_VIDEO_ROTATION_CHANGED")
            }
            -99017 -> {
                LogUtil.debugWithTag(tag, "PLAYER_EVENT_ON_VIDEO_SIZE_CHANGE")
            }
            -99016 -> {
                LogUtil.debugWithTag(tag, "PLAYER_EVENT_ON_PLAY_COMPLETE")
                playerListener?.onPlayComplete()
            }
            -99050 -> {
                LogUtil.debugWithTag(tag, "PLAYER_EVENT_ON_PROVIDER_DATA_START")
            }
            -99051 -> {
                LogUtil.debugWithTag(tag, "PLAYER_EVENT_ON_PROVIDER_DATA_SUCCESS")
            }
            -99052 -> {
                LogUtil.debugWithTag(tag, "PLAYER_EVENT_ON_PROVIDER_DATA_ERROR")
                playerListener?.onProviderDataError()
            }
            -99027 -> {
                LogUtil.debugWithTag(tag, "PLAYER_EVENT_ON_METADATA_UPDATE")
            }
            -99024 -> {
                // 带宽信息
                LogUtil.debugWithTag(tag, "PLAYER_EVENT_ON_NETWORK_BANDWIDTH")
            }
            -99028 -> {

                LogUtil.debugWithTag(tag, "PLAYER_EVENT_ON_TIMED_TEXT_ERROR")
            }
            -99029 -> {

                LogUtil.debugWithTag(tag, "PLAYER_EVENT_ON_UNSUPPORTED_SUBTITLE")
            }
            -99030 -> {

                LogUtil.debugWithTag(tag, "PLAYER_EVENT_ON_SUBTITLE_TIMED_OUT")
            }
            -99026 -> {

                LogUtil.debugWithTag(tag, "PLAYER_EVENT_ON_NOT_SEEK_ABLE")
            }
            -99025 -> {

                LogUtil.debugWithTag(tag, "PLAYER_EVENT_ON_BAD_INTERLEAVING")
            }
            -99031 -> {

                LogUtil.debugWithTag(tag, "PLAYER_EVENT_ON_STATUS_CHANGE")
            }
        }
    }

    enum class Type {
        rearVideo,
        frontVideo,
        backGroupMusic
    }
}
