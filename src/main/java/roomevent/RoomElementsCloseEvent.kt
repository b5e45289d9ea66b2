package roomevent

/**
 * Posted on the RxBus to close the room's element list; the room fragment runs the close task on
 * the list when it arrives.
 */
class RoomElementsCloseEvent
