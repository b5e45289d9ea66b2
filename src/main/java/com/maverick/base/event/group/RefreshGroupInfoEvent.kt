package com.maverick.base.event.group

/**
 * 用于刷新群信息
 */
class RefreshGroupInfoEvent
