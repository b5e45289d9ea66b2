/*
 * Shows InstagramMediaInfo items in a RecyclerView, loading each thumbnail with Glide. For video
 * items, each bind builds a fresh ExoPlayer that streams through the VideoCacheManager proxy.
 * Binding first resets every row to an image-only state and then enables the player, progress,
 * time and voice views only for videos. Playback follows the window callbacks: bind prepares the
 * player paused, attach applies the saved sound setting and plays, and detach pauses. Row clicks
 * go through DebouncedClickListener to the supplied listener.
 */
package com.maverick.profile.adapter

import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.videocache.VideoCacheManager
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.maverick.base.database.entity.InstagramMediaInfo
import com.maverick.base.kotlin_ext.NoneState
import com.maverick.base.kotlin_ext.Present
import com.maverick.base.kotlin_ext.ViewExtCalls
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppPrefs
import com.maverick.lobby.R
import com.maverick.profile.adapter.viewholder.AspectRatioRequestListener
import com.maverick.profile.adapter.viewholder.HideControlsRunnable
import com.maverick.profile.adapter.viewholder.PhotoDetailViewHolder
import com.maverick.profile.adapter.viewholder.PlayerFirstFrameListener
import com.maverick.profile.listener.RecyclerItemClickListener
import video.event.VideoPlayEvent

class VideoPlayerAdapter(val mediaList: List<InstagramMediaInfo>,
                         val listener: RecyclerItemClickListener<InstagramMediaInfo>)
    : RecyclerView.Adapter<PhotoDetailViewHolder>() {
    /**
     * Maps each bound position to the holder last bound there; a later bind of the same position
     * replaces the entry, and this class only ever adds to the map.
     */
    val holderCache: LinkedHashMap<Int, PhotoDetailViewHolder> = LinkedHashMap()
    override fun getItemCount() = mediaList.size

    override fun onBindViewHolder(holder: PhotoDetailViewHolder, position: Int) {
        val mediaInfo = mediaList[position]
        Log.i("hello", "bindData: position = ${holder.adapterPosition}")
        // A recycled holder may still show the views of a previous video, so all video parts are
        // hidden before the media type is checked.
        ViewExtCalls.setVisible(holder.itemView.findViewById<ImageView>(R.id.photoDetailIv), true)
        ViewExtCalls.setVisible(holder.itemView.findViewById<PlayerView>(R.id.exoPlayerView), false)
        ViewExtCalls.setVisible(holder.itemView.findViewById<TextView>(R.id.playTimeTv), false)
        ViewExtCalls.setVisible(holder.itemView.findViewById<ProgressBar>(R.id.progressBar), false)
        ViewExtCalls.setVisible(holder.itemView.findViewById<FrameLayout>(R.id.voiceRoot), false)
        // Every bind posts VideoPlayEvent(false) on the RxBus subject, whether the item is an
        // image or a video.
        RxBus.getInstance().subject.onNext(VideoPlayEvent(false))
        holder.mediaInfo = mediaInfo
        Glide.with(holder.itemView)
            .load(mediaInfo.thumbnailUrl)
            .listener(AspectRatioRequestListener(holder))
            .into(holder.itemView.findViewById<ImageView>(R.id.photoDetailIv))
        if (holder.isVideo()) {
            val voiceOn = AppPrefs.isIgVoiceOn()
            holder.updateVoiceIcon(voiceOn)
            ViewExtCalls.setVisible(holder.itemView.findViewById<FrameLayout>(R.id.voiceRoot), true)
            ViewExtCalls.setVisible(holder.itemView.findViewById<ProgressBar>(R.id.progressBar), true)
            ViewExtCalls.setVisible(holder.itemView.findViewById<TextView>(R.id.playTimeTv), true)
            ViewExtCalls.setVisible(holder.itemView.findViewById<PlayerView>(R.id.exoPlayerView), true)
            val mediaUrl = mediaInfo.mediaUrl
            // Any player left from an earlier bind of this holder is released before a new one is
            // built, so each holder has only one player alive.
            holder.player?.let {
                it.release()
                holder.player = null
            }
            val trackSelector = DefaultTrackSelector(holder.itemView.context, AdaptiveTrackSelection.Factory())
            holder.player = SimpleExoPlayer.Builder(holder.itemView.context).setTrackSelector(trackSelector).build()
            holder.itemView.findViewById<PlayerView>(R.id.exoPlayerView).player = holder.player
            // The data source sends a user agent built from the context and a fixed application
            // name.
            val dataSourceFactory = DefaultDataSourceFactory(holder.context,
                Util.getUserAgent(holder.context, "yourApplicationName"), DefaultBandwidthMeter())
            val mediaSourceFactory = ProgressiveMediaSource.Factory(dataSourceFactory)
            // Play through a local caching proxy limited to 1 GB on disk
            val proxy = VideoCacheManager.proxyServer
            // The player is given the proxy URL, not mediaUrl directly.
            val proxyUrl = proxy.getProxyUrl(mediaUrl)
            val mediaSource = mediaSourceFactory.createMediaSource(Uri.parse(proxyUrl))
            holder.player?.prepare(mediaSource)
            // The single clip loops; playWhenReady false leaves playback to
            // onViewAttachedToWindow.
            holder.player?.repeatMode = Player.REPEAT_MODE_ONE
            holder.player?.playWhenReady = false
            // Posting runs HideControlsRunnable on the main thread after this bind returns.
            holder.itemView.post(HideControlsRunnable(holder))
            // With voice on, the volume is set from the music stream's current volume index, so
            // index 7 gives 7f; with voice off, the player is muted at 0f.
            if (voiceOn) {
                val audioManager = holder.itemView.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                holder.player?.volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat()
            } else {
                holder.player?.volume = 0f
            }
            // PlayerFirstFrameListener is added as a video listener to the newly built player.
            Present(holder.player?.addVideoListener(PlayerFirstFrameListener(holder)))
        } else {
            NoneState
        }
        holderCache[position] = holder
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoDetailViewHolder {
        val viewHolder = PhotoDetailViewHolder(parent)
        // Each created holder gets one click listener on its whole item view, throttled at 500 ms
        // and with both trace calls turned off.
        viewHolder.itemView.setOnClickListener(
            DebouncedClickListener(logBefore = false, targetView = viewHolder.itemView,
                throttleMillis = 500L, logAfter = false,
                holder = viewHolder,adapter = this)
        )
        return viewHolder
    }

    /**
     * Runs after bind, so the player that bind prepared with playWhenReady false is started here,
     * using the current saved sound setting.
     */
    override fun onViewAttachedToWindow(holder: PhotoDetailViewHolder) {
        Log.i("debug", "playVideo onViewAttachedToWindow: ")
        super.onViewAttachedToWindow(holder)
        holder.setSoundEnabled(AppPrefs.isIgVoiceOn())
        holder.playVideo(isAdd = true)
    }

    /**
     * Pausing on detach stops rows that scroll off screen from playing on.
     */
    override fun onViewDetachedFromWindow(holder: PhotoDetailViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.pauseVideo()
    }
}
