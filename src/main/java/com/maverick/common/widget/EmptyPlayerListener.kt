package com.maverick.common.widget

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener as a_2

/**
 * Listener with no overrides, passed to initialize when there is no start-up delay.
 */
class EmptyPlayerListener : a_2()
