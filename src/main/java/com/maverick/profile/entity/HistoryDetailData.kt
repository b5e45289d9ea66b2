/*
 * History detail state: an int type, an optional header and user, and cache, cheer-sent and origin
 * flags.
 */
package com.maverick.profile.entity

import com.maverick.base.database.entity.User

data class HistoryDetailData(
    var type:Int,
    var headerData:HistoryDetailHeader?=null,
    var user:User?=null,
    var cacheData:Boolean,
    var cheerSent:Boolean=false,
    val isFromMyProfile:Boolean
)
