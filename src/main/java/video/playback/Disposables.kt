/*
 * Hooks a RelationAssist's error and player event callbacks to debug logging. Construction is the
 * whole setup: the init block registers this object as the error listener directly, and as the
 * player listener through a CompositeOnPlayerEventListener. After that, each callback maps a known
 * negative event code to a fixed label and writes it under TAG, and every other code is dropped.
 * Neither callback reads the Bundle or changes any state, so the object only observes playback.
 */
package video.playback

import android.os.Bundle
import com.kk.taurus.playerbase.assist.RelationAssist
import com.kk.taurus.playerbase.event.OnErrorEventListener
import com.kk.taurus.playerbase.event.OnPlayerEventListener
import com.maverick.base.util.LogUtil
import com.maverick.base.widget.listener.CompositeOnPlayerEventListener

/**
 * Holds no state beyond the assist it was built with; all of its work happens in the callbacks
 * that the init block registers.
 */
class Disposables(val assist: RelationAssist) : OnPlayerEventListener, OnErrorEventListener{
    companion object{
        private const val TAG = "AudioPlayerDelegate"
    }

    /**
     * The composite is kept only in a local, so once init finishes this object stays its only
     * registered player listener. Setting these listeners on the assist replaces any listeners set
     * on it earlier.
     */
    init{
        val listener = CompositeOnPlayerEventListener()
        listener.addListener(this)
        assist.setOnErrorEventListener(this)
        assist.setOnPlayerEventListener(listener)
    }

    /**
     * Logs one label per recognised error code; an unlisted code falls through the when without an
     * else and is ignored. The bundle is never read.
     */
    override fun onErrorEvent(i: Int, bundle: Bundle?) {
        when (i) {
            -88011 -> {//COMMON
                LogUtil.debugWithTag(TAG, "ERROR_EVENT_COMMON")
            }
            -88012 -> {// UNKNOWN
                LogUtil.debugWithTag(TAG, "ERROR_EVENT_UNKNOWN")
            }

            -88013 -> {//SERVER_DIED
                LogUtil.debugWithTag(TAG, "ERROR_EVENT_SERVER_DIED")
            }
            -88014 -> {//NOT_VALID_FOR_PROGRESSIVE_PLAYBACK
                LogUtil.debugWithTag(TAG, "ERROR_EVENT_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK")
            }

            -88015 -> {// IO
                LogUtil.debugWithTag(TAG, "ERROR_EVENT_IO")
            }
            -88016 -> {//  MALFORMED
                LogUtil.debugWithTag(TAG, "ERROR_EVENT_MALFORMED")
            }
            -88017 -> {//  UNSUPPORTED
                LogUtil.debugWithTag(TAG, "ERROR_EVENT_UNSUPPORTED")
            }
            -88018 -> {//TIMED_OUT
                LogUtil.debugWithTag(TAG, "ERROR_EVENT_TIMED_OUT")
            }
            -88000 -> {//  DATA_PROVIDER_ERROR
                // This code lies outside the -88011 to -88018 run matched above, so it is listed
                // on its own.
                LogUtil.debugWithTag(TAG, "ERROR_EVENT_DATA_PROVIDER_ERROR")
            }

        }

    }

    /**
     * All matched codes are negative. Codes not listed, such as -99012 or -99019, are ignored
     * without logging.
     */
    override fun onPlayerEvent(i: Int, bundle: Bundle?) {
        // The labels follow the code order except -99020, which is matched last; the order has no
        // effect because each code matches only one branch.
        when (i) {
            -99001 -> {
                LogUtil.debugWithTag(TAG, "PLAYER_EVENT_ON_DATA_SOURCE_SET")
            }
            -99002 -> {
                LogUtil.debugWithTag(TAG, "PLAYER_EVENT_ON_SURFACE_HOLDER_UPDATE")
            }
            -99003 -> {
                LogUtil.debugWithTag(TAG, "PLAYER_EVENT_ON_SURFACE_UPDATE")
            }
            -99004 -> {
                LogUtil.debugWithTag(TAG, "PLAYER_EVENT_ON_START")
            }
            -99005 -> {
                LogUtil.debugWithTag(TAG, "PLAYER_EVENT_ON_PAUSE")
            }
            -99006 -> {
                LogUtil.debugWithTag(TAG, "PLAYER_EVENT_ON_RESUME")
            }
            -99007 -> {
                LogUtil.debugWithTag(TAG, "PLAYER_EVENT_ON_STOP")
            }
            -99008 -> {
                LogUtil.debugWithTag(TAG, "PLAYER_EVENT_ON_RESET")
            }
            -99009 -> {
                LogUtil.debugWithTag(TAG, "PLAYER_EVENT_ON_DESTROY")
            }
            -99010 -> {
                LogUtil.debugWithTag(TAG, "PLAYER_EVENT_ON_BUFFERING_START")
            }
            -99011 -> {
                LogUtil.debugWithTag(TAG, "PLAYER_EVENT_ON_BUFFERING_END")
            }
            -99014 -> {
                LogUtil.debugWithTag(TAG, "PLAYER_EVENT_ON_SEEK_COMPLETE")
            }
            -99015 -> {
                LogUtil.debugWithTag(TAG, "PLAYER_EVENT_ON_VIDEO_RENDER_START")
            }
            -99016 -> {
                LogUtil.debugWithTag(TAG, "PLAYER_EVENT_ON_PLAY_COMPLETE")
            }
            -99017 -> {
                LogUtil.debugWithTag(TAG, "PLAYER_EVENT_ON_VIDEO_SIZE_CHANGE")

            }
            -99018 -> {
                LogUtil.debugWithTag(TAG, "PLAYER_EVENT_ON_PREPARED")
            }
            -99021 -> {
                LogUtil.debugWithTag(TAG, "PLAYER_EVENT_ON_AUDIO_RENDER_START")
            }
            -99022 -> {
                LogUtil.debugWithTag(TAG, "PLAYER_EVENT_ON_AUDIO_DECODER_START")
            }
            -99023 -> {
                LogUtil.debugWithTag(TAG, "PLAYER_EVENT_ON_AUDIO_SEEK_RENDERING_START")
            }
            -99024 -> {
                LogUtil.debugWithTag(TAG, "PLAYER_EVENT_ON_NETWORK_BANDWIDTH")
            }
            -99025 -> {
                LogUtil.debugWithTag(TAG, "PLAYER_EVENT_ON_BAD_INTERLEAVING")
            }
            -99026 -> {
                LogUtil.debugWithTag(TAG, "PLAYER_EVENT_ON_NOT_SEEK_ABLE")
            }
            -99027 -> {
                LogUtil.debugWithTag(TAG, "PLAYER_EVENT_ON_METADATA_UPDATE")
            }
            -99028 -> {
                LogUtil.debugWithTag(TAG, "PLAYER_EVENT_ON_TIMED_TEXT_ERROR")
            }
            -99029 -> {
                LogUtil.debugWithTag(TAG, "PLAYER_EVENT_ON_UNSUPPORTED_SUBTITLE")
            }
            -99030 -> {
                LogUtil.debugWithTag(TAG, "PLAYER_EVENT_ON_SUBTITLE_TIMED_OUT")
            }
            -99031 -> {
                LogUtil.debugWithTag(TAG, "PLAYER_EVENT_ON_STATUS_CHANGE")
            }
            -99050 -> {
                LogUtil.debugWithTag(TAG, "PLAYER_EVENT_ON_PROVIDER_DATA_START")
            }
            -99051 -> {
                LogUtil.debugWithTag(TAG, "PLAYER_EVENT_ON_PROVIDER_DATA_SUCCESS")
            }
            -99052 -> {
                LogUtil.debugWithTag(TAG, "PLAYER_EVENT_ON_PROVIDER_DATA_ERROR")
            }
            -99020 -> {
                LogUtil.debugWithTag(TAG, "PLAYER_EVENT_ON_VIDEO_ROTATION_CHANGED")
            }
        }


    }

}
