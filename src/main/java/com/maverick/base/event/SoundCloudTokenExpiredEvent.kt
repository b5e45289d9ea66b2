package com.maverick.base.event

/**
 * sound cloud token 过期失效事件
 */
data class SoundCloudTokenExpiredEvent(var sendLoginStateEvent: Boolean = false)
