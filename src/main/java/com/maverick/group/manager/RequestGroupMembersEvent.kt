package com.maverick.group.manager

import com.maverick.base.database.entity.Group

/**
 * 事件类型
 *  请求获取群组成员
 */

data class RequestGroupMembersEvent(val group: Group)
