/*
 * Lists the connection failure cases, each with a fixed integer code running from 0 to 9 in
 * declaration order.
 */
package com.maverick.base.modules.common

enum class GeneralConnectionFailed(val value: Int) {
    //异常码定义
    LeaveRoomFailed(0),
    FetchUserInfoOnMenuFailed(1),
    UpdateRoomGameFailed(2),
    CreateRoomFromMiniFailed(3),
    JoinRoomFailed(4),
    JoinBotRoomFailed(5),
    MatchRoomFailed(6),
    MatchRoomMqttFailed(7),
    JoinResultHandlerFailed(8),
    ChatRoomInviteInAppUserFailed(9);
}
