package app.event

/**
 * 退出某ID的房间
 */
data class HomeUserLeaveGroupRoom(val groupId: String)
