package events

/**
 * Posted on RxBus once a game match from the explore page has started.
 */
class MatchGameStartEvent
