/*
 * Two play states, Pause and Resume, carried by SetFeedPlayStateEvent.
 */
package com.maverick.base.event

enum class SetFeedPlayState {
    Pause,Resume
}
