/*
 * Lets a listener hear when playback starts, pauses, stops, fails or completes, each event
 * carrying the PeekPlayerDelegate type involved.
 */
package app.peek.player

import com.maverick.peek_ui.delegate.PeekPlayerDelegate

interface PeekPlayerCallback {
    fun onPlayStarted(type: PeekPlayerDelegate.Type)
    fun onPlayPaused(type: PeekPlayerDelegate.Type)
    fun onPlayStopped(type: PeekPlayerDelegate.Type)
    fun onPlayError(type: PeekPlayerDelegate.Type)
    fun onPlayCompleted(type: PeekPlayerDelegate.Type)
}
