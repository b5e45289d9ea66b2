/*
 * Data event with one immutable Boolean, goPlay, and value-based equals and hashCode.
 */
package com.maverick.base.event

data class FeedVideoPlayEvent(val goPlay: Boolean)
