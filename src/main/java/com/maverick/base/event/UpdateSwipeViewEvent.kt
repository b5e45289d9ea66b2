package com.maverick.base.event

/**
 * show:是否需要显示
 */
data class UpdateSwipeViewEvent(var show: Boolean)
