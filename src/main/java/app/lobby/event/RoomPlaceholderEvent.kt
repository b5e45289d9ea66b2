/*
 * Event with no fields; only its type carries meaning to receivers.
 */
package app.lobby.event

class RoomPlaceholderEvent()
