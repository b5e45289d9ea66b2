/*
 * Mediator callbacks for a remote user's video being unmuted (activated) or muted (deactivated);
 * the same state may be reported again on every pass.
 */
package com.maverick.videochat.delegate

interface VideoStateListener {
    fun onStateActivated(state: SpeakingState)
    fun onStateDeactivated(state: SpeakingState)
}
