package com.maverick.base.entity.share

import com.maverick.base.database.entity.Group
import com.maverick.base.database.entity.User

/**
 * Group和第三方分享的排序类型
 */
class RoomPhotoShareToolSortItem(
    val shareType: Int,
    val shareIconId: Int,
    val sortTime: Long,
    val user: User? = null,
    val group: Group? = null
)
