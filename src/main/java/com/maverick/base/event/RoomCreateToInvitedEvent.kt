package com.maverick.base.event

//来自创建房间页面需要去invite页面
data class RoomCreateToInvitedEvent(val userId: String)
