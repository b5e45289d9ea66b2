/*
 * Holds one photo or video item. Callers set mediaInfo and player from outside, and each video
 * action checks isVideo first, so photo items ignore those actions. Play and pause work by
 * clicking the layout's ExoPlayer control buttons. Sound is switched through the player volume,
 * and the choice is saved under the ig_voice_on preference, which the voiceRoot click reads in
 * order to toggle it.
 */
package com.maverick.profile.adapter.viewholder

import android.content.Context
import android.media.AudioManager
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.google.android.exoplayer2.SimpleExoPlayer
import com.maverick.base.database.entity.InstagramMediaInfo
import com.maverick.base.kotlin_ext.setClickThrottleListener
import com.maverick.base.util.getIsIgVoiceOn
import com.maverick.base.util.putPrefBoolean
import com.maverick.lobby.R

/**
 * <pre>
 * desc : 不需要注入对象，纯粹的存在，需要额外的数据通过参数传进来
 * </pre>
 */
class PhotoDetailViewHolder(parent: ViewGroup) : LayoutViewHolder(parent, R.layout.item_photo_detail) {

    var player: SimpleExoPlayer? = null

    companion object {
        internal const val DEFAULT_POSITION = 0
    }

    init {
        itemView.findViewById<FrameLayout>(R.id.voiceRoot).run {
            setClickThrottleListener {
                var voiceOn = getIsIgVoiceOn()
                // The toggle reads the saved preference rather than the icon, so the stored value
                // decides the next state.
                if (voiceOn) {
                    setSoundEnabled(false)
                } else if (!voiceOn) {
                    setSoundEnabled(true)
                }
            }
        }
    }
    var mediaInfo: InstagramMediaInfo? = null

    /**
     * A null mediaInfo counts as a photo, so every video action does nothing until it is set.
     */
    fun isVideo(): Boolean = mediaInfo?.isVideo ?: false

    // 暂停执行视频操作
    fun pauseVideo() {
        if (isVideo()) {
            itemView.findViewById<View>(R.id.exo_pause).performClick()
        }
    }

    fun setVoiceOn(on: Boolean) {
        putPrefBoolean("ig_voice_on", on)
        itemView.findViewById<ImageView>(R.id.voiceOnIv).setImageResource(
            if (on) R.drawable.ic_instagra_voice_on
            else R.drawable.ic_instagra_voice_off
        )
    }

    // 执行视频操作
    fun playVideo(isReplay: Boolean) {
        if (isVideo()) {
            itemView.findViewById<View>(R.id.exo_play).performClick()
            if (isReplay) {
                // The seek comes after the play click, so a replay restarts from the beginning
                // instead of resuming.
                player?.seekTo(0)
            }
        }
    }

    /**
     * To set the sound in the video - on or off.
     */
    fun setSoundEnabled(isEnable: Boolean) {
        if (isVideo()) {
            if (isEnable) {
                setVoiceOn(true)
                //Turns the sound ON
                val audioManager =
                    itemView.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                player?.volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat()
            } else {
                setVoiceOn(false)
                //Turns the sound OFF
                player?.volume = 0f
            }
        }
    }
}
