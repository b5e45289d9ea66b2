/*
 * Data holder carrying one SetFeedPlayState value, compared by value.
 */
package com.maverick.base.event

data class SetFeedPlayStateEvent(val state: SetFeedPlayState)
