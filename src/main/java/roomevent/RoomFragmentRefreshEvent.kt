package roomevent

/**
 * Posted on the RxBus to make the open room screen refresh its mic state.
 */
class RoomFragmentRefreshEvent
