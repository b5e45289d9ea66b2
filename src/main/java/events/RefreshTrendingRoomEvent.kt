package events

/**
 * Posted on RxBus to ask every list of trending public rooms to reload; [from] names the caller.
 */
class RefreshTrendingRoomEvent(val from: String)
