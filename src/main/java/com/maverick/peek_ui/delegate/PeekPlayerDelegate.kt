/*
 * Wraps one playerbase RelationAssist so a caller can load a Uri into it, attach its view to a
 * container and learn about playback through the EventListener it was given. The constructor
 * registers this object as the error listener, and adds it to a CompositeOnPlayerEventListener
 * that serves as the player event listener. Player events are turned into EventListener calls
 * tagged with this delegate's Type, while error events are only logged. The tag, for example
 * RollCallPlayerDelegate-frontVideo, keeps log lines from several delegates running at once apart.
 */
package com.maverick.peek_ui.delegate

import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup

import com.kk.taurus.playerbase.assist.RelationAssist
import com.kk.taurus.playerbase.entity.DataSource
import com.kk.taurus.playerbase.event.OnErrorEventListener
import com.kk.taurus.playerbase.event.OnPlayerEventListener
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.base.widget.listener.CompositeOnPlayerEventListener

import peekplayer.EventListener

class PeekPlayerDelegate(
    private val playerListener: EventListener,
    private val type : Type = Type.frontVideo
) : OnPlayerEventListener, OnErrorEventListener {
    private val tag = "RollCallPlayerDelegate-${type.name}"
    /**
     * Internal and a var, so other code in the same module can use or replace the assist; the
     * listeners from init are set only on this first instance.
     */
    internal var relationAssist = RelationAssist(AppContext.getContext())
    /**
     * This delegate is added in init, and other code in the module can add further listeners to
     * the same composite.
     */
    internal val eventListener: CompositeOnPlayerEventListener = CompositeOnPlayerEventListener()

    /**
     * The player event listener handed to the assist is the composite rather than this object, so
     * events reach every listener added to eventListener.
     */
    init {
        eventListener.addListener(this)
        relationAssist.setOnErrorEventListener(this)
        relationAssist.setOnPlayerEventListener(eventListener)
    }

    /**
     * Sets a new DataSource and restarts from position 0 without calling stop first and without
     * the separate play() call that playFrom makes.
     */
    fun replayFrom(uri: Uri) {
        val dataSource =
            DataSource().apply {
                setUri(uri)
            }
        relationAssist.setDataSource(dataSource)
        relationAssist.rePlay(0)
    }

    /**
     * Stops the current playback before the new source is set, then restarts from position 0 and
     * also calls play().
     */
    fun playFrom(uri: Uri) {
        relationAssist.stop()
        val dataSource =
            DataSource().apply {
                setUri(uri)
            }
        relationAssist.setDataSource(dataSource)
        relationAssist.rePlay(0)
        relationAssist.play()
    }

    /**
     * The comparison is by reference. The view is re-attached only when the superContainer's
     * direct parent is not this container, so repeated calls with the same container leave the
     * view in place.
     */
    fun attachToContainer(container: ViewGroup) {
        if(relationAssist.superContainer.parent!==container){
            relationAssist.attachContainer(container)
        }
    }


    /**
     * Each listed error code is only written to the debug log under tag. Unlisted codes and the
     * bundle are ignored, and nothing is passed on to playerListener.
     */
    override fun onErrorEvent(eventCode: Int, bundle: Bundle?) {
        when (eventCode) {
            -88000 -> {
                LogUtil.debugWithTag(tag, "ERROR_EVENT_DATA_PROVIDER_ERROR")
            }
            -88018 -> {
                LogUtil.debugWithTag(tag, "ERROR_EVENT_TIMED_OUT")
            }

            -88017 -> {
                LogUtil.debugWithTag(tag, "ERROR_EVENT_UNSUPPORTED")
            }
            -88016 -> {
                LogUtil.debugWithTag(tag, "ERROR_EVENT_MALFORMED")
            }
            -88015 -> {
                LogUtil.debugWithTag(tag, "ERROR_EVENT_IO")
            }
            -88014 -> {
                LogUtil.debugWithTag(tag, "ERROR_EVENT_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK")
            }
            -88013 -> {
                LogUtil.debugWithTag(tag, "ERROR_EVENT_SERVER_DIED")
            }
            -88012 -> {
                LogUtil.debugWithTag(tag, "ERROR_EVENT_UNKNOWN")
            }
            -88011 -> {
                LogUtil.debugWithTag(tag, "ERROR_EVENT_COMMON")
            }
        }
    }

    /**
     * Five codes reach playerListener. The one logged as ON_DATA_SOURCE_SET shows the front video
     * parent, ON_START shows the preview overlay, ON_PAUSE reports onVideoPrepared,
     * ON_PLAY_COMPLETE asks for the next video and ON_PROVIDER_DATA_ERROR resets it. Every other
     * code, and any unlisted one, is only logged or ignored.
     */
    override fun onPlayerEvent(eventCode: Int, bundle: Bundle?) {
        when (eventCode) {
            -99001 -> {
                playerListener.showFrontVideoParent(type)
                LogUtil.debugWithTag(tag, "PLAYER_EVENT_ON_DATA_SOURCE_SET")
            }
            -99002 -> {
                LogUtil.debugWithTag(tag, "PLAYER_EVENT_ON_SURFACE_HOLDER_UPDATE")
            }
            -99003 -> {
                LogUtil.debugWithTag(tag, "PLAYER_EVENT_ON_SURFACE_UPDATE")
            }
            -99004 -> {
                playerListener.showPreviewOverlay(type)
                LogUtil.debugWithTag(tag, "PLAYER_EVENT_ON_START")
            }
            -99005 -> {
                LogUtil.debugWithTag(tag, "PLAYER_EVENT_ON_PAUSE")
                // onVideoPrepared is sent on the event logged as pause; the one logged as
                // ON_PREPARED is only logged.
                playerListener.onVideoPrepared(type)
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
            -99014 -> {
                LogUtil.debugWithTag(tag, "PLAYER_EVENT_ON_SEEK_COMPLETE")
            }
            -99015 -> {
                LogUtil.debugWithTag(tag, "PLAYER_EVENT_ON_VIDEO_RENDER_START")
            }

            -99016 -> {
                LogUtil.debugWithTag(tag, "PLAYER_EVENT_ON_PLAY_COMPLETE")
                playerListener.playNextVideo(type)
            }
            -99017 -> {
                LogUtil.debugWithTag(tag, "PLAYER_EVENT_ON_VIDEO_SIZE_CHANGE")
            }
            -99018 -> {
                LogUtil.debugWithTag(tag, "PLAYER_EVENT_ON_PREPARED")
            }
            -99020 -> {
                LogUtil.debugWithTag(tag, "PLAYER_EVENT_ON_VIDEO_ROTATION_CHANGED")
            }
            -99021 -> {
                LogUtil.debugWithTag(tag, "PLAYER_EVENT_ON_AUDIO_RENDER_START")
            }

            -99022 -> {
                LogUtil.debugWithTag(tag, "PLAYER_EVENT_ON_AUDIO_DECODER_START")
            }

            -99023 -> {
                LogUtil.debugWithTag(tag, "PLAYER_EVENT_ON_AUDIO_SEEK_RENDERING_START")
            }

            -99024 -> {
                LogUtil.debugWithTag(tag, "PLAYER_EVENT_ON_NETWORK_BANDWIDTH")
            }
            -99025 -> {
                LogUtil.debugWithTag(tag, "PLAYER_EVENT_ON_BAD_INTERLEAVING")
            }
            -99026 -> {
                LogUtil.debugWithTag(tag, "PLAYER_EVENT_ON_NOT_SEEK_ABLE")
            }
            -99027 -> {
                LogUtil.debugWithTag(tag, "PLAYER_EVENT_ON_METADATA_UPDATE")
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
            -99031 -> {
                LogUtil.debugWithTag(tag, "PLAYER_EVENT_ON_STATUS_CHANGE")
            }

            -99050 -> {
                LogUtil.debugWithTag(tag, "PLAYER_EVENT_ON_PROVIDER_DATA_START")
            }
            -99051 -> {
                LogUtil.debugWithTag(tag, "PLAYER_EVENT_ON_PROVIDER_DATA_SUCCESS")
            }
            -99052 -> {
                LogUtil.debugWithTag(tag, "PLAYER_EVENT_ON_PROVIDER_DATA_ERROR")
                playerListener.onVideoReset(type)
            }


        }
    }

    /**
     * Names the slot a delegate serves. The name becomes part of the log tag, and every
     * playerListener call passes it back, so one EventListener can tell its delegates apart.
     */
    enum class Type{
        rearVideo,frontVideo,backGroupMusic
    }

}
