package com.maverick.room_ui.ext

import youtube.AbstractYouTubeListener

/**
 * YouTube listener that keeps every default callback of [AbstractYouTubeListener].
 */
class RoomYouTubeListenerAdapter : AbstractYouTubeListener()
