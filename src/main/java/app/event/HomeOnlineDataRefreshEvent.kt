package app.event

import com.maverick.base.entity.OnlineData

/**
 * 监听在线项目刷新事件
 */
data class HomeOnlineDataRefreshEvent (val name: String, val onlineData: List<OnlineData> = listOf())
