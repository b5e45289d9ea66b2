package event

/**
 * Posted on RxBus to ask the public room sub-page lists to reload; [from] names the caller.
 */
class SubPageRefreshEvent(val from: String)
