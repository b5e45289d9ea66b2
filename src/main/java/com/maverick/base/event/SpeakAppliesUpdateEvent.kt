package com.maverick.base.event

/**
 * 更新当前房间上麦请求的用户人数
 */
data class SpeakAppliesUpdateEvent(var count: Int)
