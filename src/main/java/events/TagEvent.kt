package events

/**
 * Posted on RxBus when the trending public rooms were fetched: [tag] is the fetch's name on
 * success (or after a failure that emptied the list) and "error" when the old rooms were kept.
 */
class TagEvent(val tag: String)
