package com.maverick.room_ui.ext

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener as AbstractYouTubeListener

/**
 * YouTube listener that keeps every default callback of [AbstractYouTubeListener].
 */
class RoomYouTubeListenerAdapter : AbstractYouTubeListener()
