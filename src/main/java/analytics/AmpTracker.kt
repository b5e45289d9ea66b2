package analytics

import com.maverick.base.entity.RoomAmpInfo
import com.maverick.base.thirdparty.amplitude.RoomAmp

/*
 * Room entry analytics reached through the class name. Every name reports that the user entered
 * a room: [source] is where the entry came from ("InApp", ...), [activity] the action that led
 * there ("InAppInvite", "MatchMaking", "StartOwnRoom_InGroup", ...), [info] the room's facts;
 * sent by RoomAmp.reportEnterRoom like the rest of the app's room entry events.
 */
object AmpTracker {

    @JvmStatic
    fun trackEnterRoom(source: String, activity: String, info: RoomAmpInfo) =
        RoomAmp.reportEnterRoom(source, activity, info)

    @JvmStatic
    fun trackEvent(source: String, activity: String, info: RoomAmpInfo) = trackEnterRoom(source, activity, info)

    @JvmStatic
    fun track(source: String, activity: String, info: RoomAmpInfo) = trackEnterRoom(source, activity, info)

    @JvmStatic
    fun trackJoinRoom(source: String, activity: String, info: RoomAmpInfo) = trackEnterRoom(source, activity, info)

    @JvmStatic
    fun trackJoin(source: String, activity: String, info: RoomAmpInfo) = trackEnterRoom(source, activity, info)

    @JvmStatic
    fun trackMatchJoin(source: String, activity: String, info: RoomAmpInfo) = trackEnterRoom(source, activity, info)

    @JvmStatic
    fun trackRoomEvent(source: String, activity: String, info: RoomAmpInfo) = trackEnterRoom(source, activity, info)
}
