/*
 * No-op YouTube player listener, used when the player initializes immediately.
 */
package com.maverick.common.widget

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener

class EmptyPlayerListener : AbstractYouTubePlayerListener()
