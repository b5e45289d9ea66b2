/*
 * Process-wide slot for the ExoPlayer instance, filled through reflection by
 * SoundCloudPlayerService.onCreate.
 */
package com.maverick.soundcloud.service

import com.google.android.exoplayer2.Player

object PlayerHolder {
    var player: Player? = null
}
