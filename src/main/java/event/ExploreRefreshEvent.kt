package event

/**
 * Posted on RxBus when the explore items changed and the explore list should be rebuilt; [param]
 * names the change, for logging.
 */
class ExploreRefreshEvent(val param: String)
