/*
 * Contract for an owner of a SimpleExoPlayer: exposes it, toggles playWhenReady and receives
 * destroy.
 */
package com.maverick.common.profile

import com.google.android.exoplayer2.SimpleExoPlayer

interface VideoPlayerHost {
    fun getPlayer(): SimpleExoPlayer
    fun setPlayWhenReady(playWhenReady: Boolean)
    fun onDestroy()
}
