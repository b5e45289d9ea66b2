package com.maverick.common.utils.report.data

import com.maverick.base.proto.LobbyProto

/**
 * Report User data
 */

data class ReportUserData (
    var isChose: Boolean = false,
    val user: LobbyProto.UserPB)
