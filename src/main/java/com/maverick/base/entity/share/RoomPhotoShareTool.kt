package com.maverick.base.entity.share

import com.maverick.base.database.entity.Group
import com.maverick.base.database.entity.User

/**
 * Group和第三方分享的UI类型
 */
class RoomPhotoShareTool(
    val shareType: Int,
    val shareIconId: Int,
    val user: User? = null,
    val group: Group? = null
) : RoomPhotoShareToolDataItem()
