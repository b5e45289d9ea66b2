package com.maverick.room_ui.ext

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener

/**
 * YouTube listener that keeps every default callback of [AbstractYouTubePlayerListener].
 */
class RoomYouTubeListenerAdapter : AbstractYouTubePlayerListener()
