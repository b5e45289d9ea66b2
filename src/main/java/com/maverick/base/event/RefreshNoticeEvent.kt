package com.maverick.base.event

/**
 * Description: 刷新通知数量
 */
data class RefreshNoticeEvent(var status:Int)
