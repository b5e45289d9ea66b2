package com.maverick.base.widget.listener

import android.os.Bundle
import com.kk.taurus.playerbase.event.OnPlayerEventListener

/**
 * Lets several listeners follow one player (a player takes a single OnPlayerEventListener):
 * every event goes to each added listener, in the order they were added.
 */
class CompositeOnPlayerEventListener : OnPlayerEventListener {

    private val listeners = java.util.concurrent.CopyOnWriteArrayList<OnPlayerEventListener>()

    fun addListener(listener: OnPlayerEventListener) {
        if (listener !== this) listeners.addIfAbsent(listener)
    }

    /** Removes [listener]; passing this composite itself removes every listener. */
    fun removeListener(listener: OnPlayerEventListener) {
        if (listener === this) listeners.clear() else listeners.remove(listener)
    }

    override fun onPlayerEvent(eventCode: Int, bundle: Bundle?) {
        for (listener in listeners) {
            listener.onPlayerEvent(eventCode, bundle)
        }
    }
}
