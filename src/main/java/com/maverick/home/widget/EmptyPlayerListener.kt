/*
 * Player listener that overrides nothing, leaving every callback as the library's empty default.
 */
package com.maverick.home.widget

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener

class EmptyPlayerListener : AbstractYouTubePlayerListener()
