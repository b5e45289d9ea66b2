/*
 * Pairs a user proto with two mutable Long times, both defaulting to zero.
 */
package com.maverick.base.entity

import com.maverick.base.proto.LobbyProto

data class InteractionUserData(
    val userPB: LobbyProto.UserPB,
    var interactionTime: Long = 0,
    var offlineTime: Long = 0 // 0-在线 非0-离线时间
)
