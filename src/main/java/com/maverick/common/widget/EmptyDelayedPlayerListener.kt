package com.maverick.common.widget

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener as a_2

/**
 * Listener with no overrides, used for the delayed initialisation.
 */
class EmptyDelayedPlayerListener : a_2()
