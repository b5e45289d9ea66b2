package com.maverick.common.utils.report.data

import com.maverick.base.proto.LobbyProto

/**
 * report request data
 */
data class ReportData(
    var userId: String = "",
    var reportScene: LobbyProto.ReportScene = LobbyProto.ReportScene.UNRECOGNIZED,
    var reportType: LobbyProto.ReportType = LobbyProto.ReportType.UNRECOGNIZED,
    var isReportRoom: Boolean = false,
    var chat_messages: String = "",
)
