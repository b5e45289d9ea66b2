package roomevent

/**
 * Posted on the RxBus when the room leaves YouTube mode without restoring the seats.
 */
class YouTubeModeOffEvent
