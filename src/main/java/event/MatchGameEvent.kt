package event

/**
 * Posted on RxBus once a game match from the public room page has started.
 */
class MatchGameEvent
