/*
 * Carries the network error for a failed join; the error may be null.
 */
package app.lobby.event

import com.maverick.base.http.Errors

data class JoinRoomFailureEvent(val error: Errors.NetworkError?)
