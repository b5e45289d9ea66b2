package roomevent

/**
 * Posted on the RxBus to stop the room's element list; the room fragment runs the stop task on the
 * list when it arrives.
 */
class RoomElementsStopEvent
