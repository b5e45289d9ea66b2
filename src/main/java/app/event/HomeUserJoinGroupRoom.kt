package app.event

/**
 * 进入ID的房间
 */
data class HomeUserJoinGroupRoom(val groupId: String)
