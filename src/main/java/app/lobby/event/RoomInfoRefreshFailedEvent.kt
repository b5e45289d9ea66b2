/*
 * Event that carries the network error from a failed room refresh.
 */
package app.lobby.event

import com.maverick.base.http.Errors

data class RoomInfoRefreshFailedEvent(val error: Errors.NetworkError)
