package com.maverick.base.event

import com.maverick.base.proto.LobbyProto

/**
 * 更新年轮在线数据
 */
data class UpdateRollCallOnlineEvent(val rollCallPB: LobbyProto.RollCallPB, val myPostSuccess: Boolean = false)
