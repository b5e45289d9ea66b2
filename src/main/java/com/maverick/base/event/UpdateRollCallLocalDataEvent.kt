package com.maverick.base.event

import com.maverick.base.proto.LobbyProto

/**
 * 更新年轮本地数据
 */
data class UpdateRollCallLocalDataEvent(val rollCallPB: LobbyProto.RollCallPB, val myPostSuccess: Boolean = false)
