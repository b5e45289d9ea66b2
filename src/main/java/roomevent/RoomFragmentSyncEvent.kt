package roomevent

/**
 * Posted on the RxBus to make the open room screen resync its mic state when nobody is online.
 */
class RoomFragmentSyncEvent
