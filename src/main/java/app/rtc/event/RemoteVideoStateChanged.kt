/*
 * Immutable event holding a remote user's id, video state and reason codes.
 */
package app.rtc.event

data class RemoteVideoStateChanged(
    val uid: Int,
    val state: Int,
    val reason: Int
)
