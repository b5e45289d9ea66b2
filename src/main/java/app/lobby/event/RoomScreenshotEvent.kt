/*
 * Event that carries the string data of a room screenshot.
 */
package app.lobby.event

data class RoomScreenshotEvent(val data: String)
