package com.maverick.base.event

import com.maverick.base.database.entity.User

/**
 * 无法发起通话 通知
 */
class UnableCallNotifyEvent(val user: User)
