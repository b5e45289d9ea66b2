/*
 * Carries one mutable flag, isPlay, as its payload.
 */
package video.event

data class VideoPlayEvent(var isPlay: Boolean)
