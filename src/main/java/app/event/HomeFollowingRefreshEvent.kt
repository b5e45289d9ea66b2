package app.event

/**
 * 首页关注刷新事件
 */
data class HomeFollowingRefreshEvent (val name: String, val refresh: Boolean = false)
