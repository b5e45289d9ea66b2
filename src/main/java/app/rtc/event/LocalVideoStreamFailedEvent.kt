/*
 * Immutable event holding the integer error for a local video stream.
 */
package app.rtc.event

data class LocalVideoStreamFailedEvent(
    val error:Int
)
