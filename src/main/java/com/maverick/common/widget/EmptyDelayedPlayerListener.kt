/*
 * No-op YouTube player listener, used when player initialization is deferred.
 */
package com.maverick.common.widget

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener

class EmptyDelayedPlayerListener : AbstractYouTubePlayerListener()
