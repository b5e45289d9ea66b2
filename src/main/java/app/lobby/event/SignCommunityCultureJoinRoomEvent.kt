/*
 * Wraps an ExplorePublicRoom; equality delegates to that room's own equals.
 */
package app.lobby.event

import com.maverick.common.explore.data.ExplorePublicRoom

data class SignCommunityCultureJoinRoomEvent(val hallOnlineRoom: ExplorePublicRoom)
