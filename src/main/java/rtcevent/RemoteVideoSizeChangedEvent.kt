/*
 * Reports a remote video's new width, height and rotation values.
 */
package rtcevent

data class RemoteVideoSizeChangedEvent(val width: Int, val height: Int, val rotation: Int)
