/*
 * Bound, sticky Android service that owns one playerbase RelationAssist and exposes it across
 * processes through RemoteBinder. Remote calls on the binder are forwarded to the player. The
 * service itself listens for player and error events and, under a lock, passes each one to every
 * registered ISoundCloudPlayerCallback. On creation it reaches into the player's private fields to
 * publish the underlying ExoPlayer in PlayerHolder. The seekPending flag links setRepeatMode to
 * onPlayerEvent, so that a later player event can pause playback again.
 */
package com.maverick.soundcloud.service

import android.app.Service
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.os.RemoteCallbackList

import com.google.android.exoplayer2.Player
import com.kk.taurus.playerbase.assist.RelationAssist
import com.kk.taurus.playerbase.entity.DataSource
import com.kk.taurus.playerbase.event.OnErrorEventListener
import com.kk.taurus.playerbase.event.OnPlayerEventListener
import com.maverick.base.thirdparty.soundcloud.SoundCloudAuth
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.LogUtil
import com.maverick.soundcloud.ISoundCloudPlayer
import com.maverick.soundcloud.ISoundCloudPlayerCallback

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import java.util.function.Consumer

import org.apache.commons.lang3.reflect.FieldUtils

class SoundCloudPlayerService : Service(), OnPlayerEventListener, OnErrorEventListener {
    companion object {
        /**
         * javaClass here is the companion object's class, so the tag is that class's canonical
         * name; it is computed once, on first use.
         */
        val tag by lazy { SoundCloudPlayerService.javaClass.canonicalName }
    }

    val binder = RemoteBinder()
    /**
     * Set by setRepeatMode and cleared by onPlayerEvent when event -99018 arrives.
     */
    var seekPending = false
    lateinit var player: RelationAssist
    /**
     * Callbacks registered by remote clients; RemoteCallbackList drops each one when its process
     * dies.
     */
    var callbacks = RemoteCallbackList<ISoundCloudPlayerCallback>()
    /**
     * Serializes broadcast, because a RemoteCallbackList broadcast must not be begun again before
     * finishBroadcast is called.
     */
    private val lock: Lock = ReentrantLock()


    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        player = RelationAssist(this)
        player.attachContainer(null)
        player.setOnErrorEventListener(this)
        player.setOnPlayerEventListener(this)
        kotlin.runCatching {
            // Walks the private chain mPlayer, mInternalPlayer, mInternalPlayer by reflection; a
            // missing field, a null link or a wrong type lands in onFailure, and PlayerHolder is
            // then not assigned.
            val readField: Any? = FieldUtils.readField(player, "mPlayer", true)
            val mInternalPlayer1: Any? = FieldUtils.readField(readField, "mInternalPlayer", true)
            val mInternalPlayer2: Any? =
                FieldUtils.readField(mInternalPlayer1, "mInternalPlayer", true)
            PlayerHolder.player = mInternalPlayer2 as Player?
        }.onFailure {
            LogUtil.debugWithTag(tag, "fail to get internalPlayer $it")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Listeners are detached before destroy, so events raised during teardown are not
        // broadcast; kill then unregisters all remote callbacks.
        player.setOnErrorEventListener(null)
        player.setOnPlayerEventListener(null)
        player.destroy()
        callbacks.kill()
    }

    override fun onErrorEvent(eventCode: Int, bundle: Bundle?) {
        broadcast(ErrorEventConsumer(eventCode, bundle))
    }

    override fun onPlayerEvent(eventCode: Int, bundle: Bundle?) {
        broadcast(PlayerEventConsumer(eventCode, bundle))
        // The broadcast runs first, so clients see event -99018 before the pending pause is
        // applied; clearing the flag means each arming yields only one extra pause.
        if (seekPending && eventCode == -99018) {
            player.pause()
            seekPending = false
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY
    }

    private fun broadcast(consumer: Consumer<ISoundCloudPlayerCallback>) {
        lock.lock()
        try {
            // Only the n items captured by beginBroadcast are visited; the finally block always
            // pairs it with finishBroadcast and releases the lock, even if a callback throws.
            val n: Int = callbacks.beginBroadcast()
            for (i in 0 until n) {
                consumer.accept(callbacks.getBroadcastItem(i))
            }
        } finally {
            callbacks.finishBroadcast()
            lock.unlock()
        }
    }

    /**
     * Binder stub returned from onBind; each method forwards to the outer player, and some log the
     * call first.
     */
    inner class RemoteBinder : ISoundCloudPlayer.PlayerStub() {
        override fun getAudioSessionId(): Int {
            return player.audioSessionId
        }

        override fun getCurrentPosition(): Int {
            return player.currentPosition
        }

        override fun getDuration(): Int {
            return player.duration
        }

        override fun getState(): Int {
            return player.state
        }

        override fun isInPlaybackState(): Boolean {
            return player.isInPlaybackState
        }

        override fun isLoaded(): Boolean {
            LogUtil.debugWithTag(tag, "remote isPendingSeek")
            // Reads the inner player's private isPendingSeek flag by reflection; any failure,
            // including a value that is not a Boolean, yields false.
            return kotlin.runCatching {
                val readField: Any? = FieldUtils.readField(player, "mPlayer", true)
                val mInternalPlayer1: Any? = FieldUtils.readField(readField, "mInternalPlayer", true)
                FieldUtils.readField(mInternalPlayer1, "isPendingSeek", true) as Boolean
            }.getOrDefault(false)
        }

        override fun isPlaying(): Boolean {
            return player.isPlaying
        }

        override fun pause() {
            LogUtil.debugWithTag(tag, "remote pause")
            player.pause()
        }

        override fun registerCallback(callback: ISoundCloudPlayerCallback) {
            LogUtil.debugWithTag(tag, "remote register")
            callbacks.register(callback)
        }

        override fun reset() {
            LogUtil.debugWithTag(tag, "remote reset")
            player.reset()
        }

        override fun resume() {
            LogUtil.debugWithTag(tag, "remote resume")
            player.resume()
        }

        override fun seekTo(msec: Int) {
            player.seekTo(msec)
        }

        override fun setDataSource(uri: Uri) {
            LogUtil.debugWithTag(tag, "remote setDataSource $uri")
            player.setDataSource(
                DataSource().apply {
                    // Each data source carries its own Authorization header, built from the
                    // AppPrefs access token at the time of the call.
                    setExtra(mapOf("Authorization" to SoundCloudAuth.Headers.authorization(AppPrefs.getSoundCloudAccessToken())))
                    // The Uri is passed in its string form.
                    setData("$uri")
                })
        }

        override fun setRepeatMode(isDefaultMode: Int) {
            LogUtil.debugWithTag(tag, "remote load")
            val state = player.state
            // When the state is 0, 1 or 5, seekPending is armed, so the next -99018 event pauses
            // the player again after this rePlay and pause.
            if (state == 0 || state == 1 || state == 5) {
                seekPending = true
            }
            // rePlay receives the mode argument, and pause follows right away, so the player is
            // left paused when the call returns.
            player.rePlay(isDefaultMode)
            player.pause()
        }

        override fun setShuffleMode(isDefaultMode: Int) {
            LogUtil.debugWithTag(tag, "remote play")
            // Same rePlay as setRepeatMode, but with no seekPending check and no pause, so the
            // player is not paused here.
            player.rePlay(isDefaultMode)
        }

        override fun setVolume(volume: Float) {
            LogUtil.debugWithTag(tag, "remote setVolume $volume")
            // The same volume goes to both the left and the right channel.
            player.setVolume(volume, volume)
        }

        override fun stop() {
            LogUtil.debugWithTag(tag, "remote stop")
            player.stop()
        }

        override fun unregisterCallback(callback: ISoundCloudPlayerCallback) {
            LogUtil.debugWithTag(tag, "remote unregister")
            callbacks.unregister(callback)
        }

    }
}
