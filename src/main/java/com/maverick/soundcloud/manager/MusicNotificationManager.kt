/*
 * Builds an ExoPlayer PlayerNotificationManager and a MediaSessionCompat around the shared
 * SoundCloudPlaybackManager, so music playback gets a media notification with transport controls.
 * ensureMediaSession creates the session if there is none, hands its token to the notification
 * manager and attaches the current player. release detaches the player and drops the session, so
 * ensureMediaSession must run again before the controls work. Session callbacks forward button
 * presses to the playback manager and republish state. A heartbeat subscription keeps the state
 * and the offered actions fresh, and DescriptionAdapter supplies the text, the tap intent and a
 * cover bitmap cached by URI.
 */
package com.maverick.soundcloud.manager

import android.app.Notification
import android.app.PendingIntent
import android.graphics.Bitmap
import android.net.Uri
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.bumptech.glide.request.RequestOptions
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.android.exoplayer2.util.NotificationUtil
import com.maverick.base.modules.MainModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppContext
import com.maverick.base.util.HeartBeatEvent
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R
import com.maverick.soundcloud.service.PlayerHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object MusicNotificationManager {
    val playbackManager: SoundCloudPlaybackManager = SoundCloudPlaybackManager
    val job  = Job()
    /**
     * Cover-loading coroutines from DescriptionAdapter start in this scope on the main thread and
     * switch to IO only for the blocking Glide call.
     */
    val mainScope = CoroutineScope(Dispatchers.Main + job)
    val descriptionAdapter: DescriptionAdapter by lazy {
        DescriptionAdapter()
    }
    val glideOptions: RequestOptions by lazy {
        RequestOptions().placeholder(R.drawable.logo_alphamap)
    }

    /**
     * The channel is created before the manager because the manager posts on that channel id;
     * IMPORTANCE_LOW keeps each update from making a sound. 10002 is the notification ID the
     * manager uses to update or cancel this notification.
     */
    val notificationManager: PlayerNotificationManager = run {
        val context = AppContext.getContext()
        val channelId = "notification_channel_id_music"
        NotificationUtil.createNotificationChannel(
            context,
            channelId,
            R.string.music_channel_name,
            R.string.music_channel_desc,
            NotificationUtil.IMPORTANCE_LOW
        )
        PlayerNotificationManager(
            context,
            channelId,
            10002,
            descriptionAdapter,
            NotificationListener()
        ).apply {
            // Each setter invalidates the notification itself when the value changes, so the
            // built notification picks up the change.
            setSmallIcon(R.drawable.logo_alphamap)
            // A zero increment makes this version of PlayerNotificationManager leave out the
            // fast-forward and rewind buttons.
            setFastForwardIncrementMs(0)
            setRewindIncrementMs(0)
        }
    }

    /**
     * Null means no session exists, and every use below goes through a safe call, so session
     * updates do nothing until ensureMediaSession runs.
     */
    var mediaSession: MediaSessionCompat? = null

    fun release() {
        notificationManager.run {
            // Detaching the player makes the manager stop observing it and remove the
            // notification.
            setPlayer(null)
        }
        mediaSession?.release()
        mediaSession = null
    }

    fun ensureMediaSession() {
        var session = mediaSession
        // A session is built only when none exists, so repeated calls reuse it and pass the token
        // to the notification manager once per session.
        if (session == null) {
            session = MediaSessionCompat(AppContext.getContext(), "MusicNotificationService").also {
                it.isActive = true
                it.setSessionActivity(MainModule.getService().getMainPendingIntent(AppContext.getContext()))
                it.setCallback(MediaSessionCallback())
                notificationManager.setMediaSessionToken(it.sessionToken)
            }
        }
        mediaSession = session

        // With no player yet, the notification stays unattached until this method is called again.
        PlayerHolder.player?.run {
            notificationManager.setPlayer(this)
        }
    }

    /**
     * Publishes position 0 at speed 0, unlike the session callbacks, which report the real
     * position. The invalidate then rebuilds the notification so its buttons follow the current
     * actions.
     */
    fun updatePlaybackState() {
        mediaSession?.setPlaybackState(
            PlaybackStateCompat.Builder()
                .setState(
                    if (playbackManager.isPlaying()) {
                        PlaybackStateCompat.STATE_PLAYING
                    } else {
                        PlaybackStateCompat.STATE_PAUSED
                    },
                    0L,
                    0f
                )
                .setActions(getPlaybackActions())
                .build()
        )
        notificationManager.invalidate()
    }

    fun hasMediaControlPermission2(): Boolean {
        return RoomModule.getService().hasMediaControlPermission()
    }

    /**
     * For example, with permission granted and the service in a playback state, the result is
     * PLAY_PAUSE | SKIP_TO_NEXT | SKIP_TO_PREVIOUS | SEEK_TO. Without permission it is 0, so the
     * session offers no controls.
     */
    fun getPlaybackActions(): Long {
        var playbackActions = 0L
        if (hasMediaControlPermission2()) {
            playbackActions = PlaybackStateCompat.ACTION_PLAY_PAUSE or
                PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
            // Seeking is only offered while the service is actually playing back
            if (ServiceHolder.service?.isInPlaybackState == true) {
                playbackActions = playbackActions or PlaybackStateCompat.ACTION_SEEK_TO
            }
        }
        return playbackActions
    }

    init {
        // Runs on first access to the object, so heartbeats are only observed from then on.
        val observable = RxBus.getInstance().toObservable(HeartBeatEvent::class.java)
        // Each beat republishes the playback state (and so the notification's actions) while a
        // media session exists.
        observable.observeOn(AndroidSchedulers.mainThread())
            .filter { mediaSession != null }
            .subscribe { updatePlaybackState() }
    }

    class MediaSessionCallback : MediaSessionCompat.Callback() {
        override fun onPause() {
            super.onPause()
            playbackManager.pause(true)
            // The current position is published with speed 0, so controllers show playback stopped
            // at the point where it paused.
            mediaSession?.setPlaybackState(
                PlaybackStateCompat.Builder()
                    .setState(
                        PlaybackStateCompat.STATE_PAUSED,
                        playbackManager.getCurrentPosition(),
                        0f
                    )
                    .setActions(getPlaybackActions())
                    .build()
            )
        }

        override fun onPlay() {
            super.onPlay()
            playbackManager.resumeAndSync()
            // The position is read after resumeAndSync, so it reflects any change that call made.
            mediaSession?.setPlaybackState(
                PlaybackStateCompat.Builder()
                    .setState(
                        PlaybackStateCompat.STATE_PLAYING,
                        playbackManager.getCurrentPosition(),
                        0f
                    )
                    .setActions(getPlaybackActions())
                    .build()
            )
        }

        override fun onSeekTo(pos: Long) {
            super.onSeekTo(pos)
            // The position is narrowed to Int before it reaches the playback manager. The state is
            // reported as playing at pos whether or not playback was paused before.
            playbackManager.seekTo(pos.toInt())
            mediaSession?.setPlaybackState(
                PlaybackStateCompat.Builder()
                    .setState(PlaybackStateCompat.STATE_PLAYING, pos, 0f)
                    .setActions(getPlaybackActions())
                    .build()
            )
        }

        override fun onSkipToNext() {
            super.onSkipToNext()
            // State is republished before the skip, so it shows the old track's state until the
            // next heartbeat refreshes it.
            updatePlaybackState()
            playbackManager.playNext(true)
        }

        override fun onSkipToPrevious() {
            super.onSkipToPrevious()
            updatePlaybackState()
            playbackManager.playPrevious(true)
        }
    }

    class DescriptionAdapter : PlayerNotificationManager.MediaDescriptionAdapter {

        /**
         * Together these cache one cover: largeIcon belongs to lastIconUri and is null while a
         * load is pending or after a failed load.
         */
        var lastIconUri: Uri? = null
        var largeIcon: Bitmap? = null
        override fun getCurrentContentText(player: Player): CharSequence? {
            return playbackManager.getCurrentTitle()
        }

        /**
         * The notification title is the username and the content text is the track title.
         */
        override fun getCurrentContentTitle(player: Player): CharSequence {
            return playbackManager.getCurrentUsername()
        }

        // Returns the cached cover for an unchanged URI, otherwise loads it and hands it to the callback later
        override fun getCurrentLargeIcon(
            player: Player,
            callback: PlayerNotificationManager.BitmapCallback
        ): Bitmap? {
            val currentCover = Uri.parse(playbackManager.getTrackUrl())
            if (lastIconUri == currentCover && largeIcon != null) {
                return largeIcon
            }
            lastIconUri = currentCover
            // Clearing the bitmap first means a stale cover is never returned for the new URI
            // while its load is still running.
            largeIcon = null
            mainScope.launch {
                val bitmap = currentCover?.let { resolveUriAsBitmap(it) }
                // Drops results for a track that is no longer current. If cover A is requested and
                // then B, a late result for A is discarded because lastIconUri is already B.
                if (lastIconUri != currentCover) return@launch
                largeIcon = bitmap
                // A failed load leaves largeIcon null, so the callback is skipped and the next
                // call tries the load again.
                largeIcon?.run {
                    callback.onBitmap(this)
                }
            }
            return null
        }

        /**
         * Returns null on any failure because runCatching wraps the whole request. get() blocks
         * until the bitmap is ready, which is why it runs on the IO dispatcher, and the bitmap is
         * requested at 144 by 144 pixels.
         */
        suspend fun resolveUriAsBitmap(uri: Uri): Bitmap? {
            return withContext(Dispatchers.IO) {
                kotlin.runCatching {
                    GlideUtils.with(AppContext.getContext())
                        .applyDefaultRequestOptions(glideOptions)
                        .asBitmap()
                        .load(uri)
                        .placeholder(R.drawable.ic_room_defaultcover)
                        .submit(144, 144)
                        .get()
                }
            }.getOrNull()
        }

        /**
         * Tapping the notification fires the same main-screen intent that the session uses as its
         * activity.
         */
        override fun createCurrentContentIntent(player: Player): PendingIntent? {
            return MainModule.getService().getMainPendingIntent(AppContext.getContext())
        }
    }

    /**
     * Both callbacks only log. Nothing here starts or stops a foreground service when the
     * notification is posted or cancelled.
     */
    class NotificationListener : PlayerNotificationManager.NotificationListener {
        override fun onNotificationPosted(
            notificationId: Int,
            notification: Notification,
            ongoing: Boolean
        ) {
            LogUtil.debug("PlayerNotificationListener => onNotificationPosted")
        }

        override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
            LogUtil.debug("PlayerNotificationListener => onNotificationCancelled")
        }
    }
}
