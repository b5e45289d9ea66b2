package com.maverick.base.database.entity

import java.io.Serializable

/**
 * 房间状态
 */
data class PartyStateCache(
    var groupIdRoomId: String =  "",//组id,房间id
    var groupId: String =  "",//组id
    var roomId: String =  "", //房间id
    var isJoined: Boolean = false, //房间是否已加入
    var isPosted: Boolean = false, //房间是否存在
    var isExpired: Boolean = false, //是否过期
    var partyStartTime: Long = 0, //房间开始时间
    var roomEndTime: Long = 0, //房间结束时间
    var partyTimeLimit: Int = 0, //房间时长 秒
    var roomSeatingOccupied: Int = 0,// 房间麦位占用状态  0：没有  1：有
    var isOneOnOne: Boolean=false,//单播房间
): Serializable
