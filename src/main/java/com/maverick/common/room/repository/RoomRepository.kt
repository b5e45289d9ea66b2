/*
 * Wraps lobby and room endpoints of ApiServices.api in suspend functions, so coroutine callers get
 * a typed ApiResult instead of a raw response. Every method makes exactly one service call and
 * hands its return value straight to processApiResponse. Nothing is cached, retried or combined,
 * and the class holds no state, so calls can be made in any order. Results are LobbyProto
 * messages: RoomPB when joining, creating, fetching or taking over a room, EnumResponse for most
 * actions, and seat or list types for queries.
 */
package com.maverick.common.room.repository

import com.maverick.base.component.ApiResult
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.modules.room.CreateRoomConfig
import com.maverick.base.modules.room.JoinRoomConfig
import com.maverick.base.proto.LobbyProto

/**
 * Has no fields or constructor arguments, so one shared instance and a fresh instance per caller
 * behave the same.
 */
class RoomRepository {
    suspend fun getPlayingRoom(): ApiResult<LobbyProto.EnumResponse> {
        // The fixed argument 60 is forwarded as is, and callers have no way to change it.
        return processApiResponse(ApiServices.api.fetchPlaying(60))
    }

    suspend fun joinRoom(config: JoinRoomConfig): ApiResult<LobbyProto.RoomPB> {
        // Unpacks JoinRoomConfig field by field in the order the service method takes them. A new
        // config field has no effect until it is also passed here.
        return processApiResponse(ApiServices.api.joinRoom(
            config.roomId,
            config.seatType,
            config.seatId,
            config.invited,
            config.enterSource,
            config.enterActivity,
            config.joinScene,
            config.limit
        ))
    }

    suspend fun joinNewbieRoom(): ApiResult<LobbyProto.RoomPB> {
        // Takes nothing from the caller; the service receives a fixed literal argument.
        return processApiResponse(ApiServices.api.joinAsNewbie(""))
    }

    suspend fun leaveRoom(roomId: String): ApiResult<LobbyProto.EnumResponse> {
        return processApiResponse(ApiServices.api.leaveRoom(roomId))
    }

    /**
     * roomId is a Long here. Most other methods take it as a String, and switchRoomLock and
     * takeOverRoom take an Int, so callers must convert to the type each method expects.
     */
    suspend fun getSeatsList(roomId: Long, scene: Int): ApiResult<LobbyProto.SeatsListPB> {
        return processApiResponse(ApiServices.api.fetchSeatsList(roomId, scene))
    }

    suspend fun promoteMySelfToSpeaker(): ApiResult<LobbyProto.EnumResponse> {
        // Like becomeHost, this sends a fixed literal and no user id. It acts only on the caller,
        // unlike promoteHost and inviteToSpeak.
        return processApiResponse(ApiServices.api.forcePromoteSpeaker(""))
    }

    suspend fun becomeHost(): ApiResult<LobbyProto.EnumResponse> {
        return processApiResponse(ApiServices.api.forcePromoteHost(""))
    }

    suspend fun promoteHost(userId: String): ApiResult<LobbyProto.EnumResponse> {
        return processApiResponse(ApiServices.api.promoteHost(userId))
    }

    suspend fun inviteToSpeak(userId: String): ApiResult<LobbyProto.EnumResponse> {
        return processApiResponse(ApiServices.api.inviteToSpeak(userId))
    }

    suspend fun updateRoomTitle(title: String): ApiResult<LobbyProto.EnumResponse> {
        // The title goes out with a fixed second argument of 1 that callers cannot override.
        return processApiResponse(ApiServices.api.updateRoomTitle(title, 1))
    }

    suspend fun lockMySelf(type: Int): ApiResult<LobbyProto.EnumResponse> {
        return processApiResponse(ApiServices.api.lockMyself(type))
    }

    /**
     * Needs both the room id and the user id, while moveToAudience and callUser take only the user
     * id.
     */
    suspend fun kickAss(roomId: String, userId: String): ApiResult<LobbyProto.EnumResponse> {
        return processApiResponse(ApiServices.api.kickUser(roomId, userId))
    }

    suspend fun moveToAudience(userId: String): ApiResult<LobbyProto.EnumResponse> {
        return processApiResponse(ApiServices.api.moveToAudience(userId))
    }

    suspend fun callUser(userId: String): ApiResult<LobbyProto.EnumResponse> {
        return processApiResponse(ApiServices.api.callUser(userId))
    }

    suspend fun callUserOutLobby(userId: String): ApiResult<LobbyProto.EnumResponse> {
        return processApiResponse(ApiServices.api.callUserOutsideLobby(userId))
    }

    /**
     * Returns a SeatPB rather than an EnumResponse.
     */
    suspend fun lockItOnMySide(locked: Boolean): ApiResult<LobbyProto.SeatPB> {
        return processApiResponse(ApiServices.api.lockSeat(locked))
    }

    suspend fun inviteUser(userId: String, roomId: String): ApiResult<LobbyProto.EnumResponse> {
        return processApiResponse(ApiServices.api.inviteUser(userId, roomId))
    }

    suspend fun createRoom(config: CreateRoomConfig): ApiResult<LobbyProto.RoomPB> {
        // Unpacks CreateRoomConfig in the service's parameter order, the same way joinRoom does.
        // Fields left out here never reach the server.
        return processApiResponse(ApiServices.api.createRoom(
            config.gameId,
            config.roomLockType,
            config.groupId,
            config.enterSource,
            config.enterActivity,
            config.withIntro
        ))
    }

    suspend fun fetchRoomInfo(roomId: String): ApiResult<LobbyProto.RoomPB> {
        // Forwards the same fixed 60 that getPlayingRoom uses.
        return processApiResponse(ApiServices.api.fetchRoomInfo(roomId, 60))
    }

    suspend fun makeScreenshot(roomId: String): ApiResult<LobbyProto.EnumResponse> {
        return processApiResponse(ApiServices.api.sendScreenshot(roomId))
    }

    suspend fun switchRoomLock(roomId: Int, room_lock: Int): ApiResult<LobbyProto.EnumResponse> {
        return processApiResponse(ApiServices.api.switchRoomPrivacy(roomId, room_lock))
    }

    suspend fun matchGame(gameId: Long): ApiResult<LobbyProto.EnumResponse> {
        return processApiResponse(ApiServices.api.matchGame(gameId))
    }

    /**
     * Returns a RoomPB, unlike switchRoomLock, which also takes an Int room id.
     */
    suspend fun takeOverRoom(roomId: Int): ApiResult<LobbyProto.RoomPB> {
        return processApiResponse(ApiServices.api.takeoverRoom(roomId))
    }

    suspend fun applyToSpeakIgnore(applyId: String): ApiResult<LobbyProto.EnumResponse> {
        return processApiResponse(ApiServices.api.ignoreSpeakApply(applyId))
    }

    suspend fun applyToSpeakAccept(applyId: String): ApiResult<LobbyProto.EnumResponse> {
        return processApiResponse(ApiServices.api.acceptSpeakApplication(applyId))
    }

    suspend fun roomSpeakApplyList(
        roomId: String,
        scene: Int,
        seconds: Long
    ): ApiResult<LobbyProto.RoomSpeakApplyListPB> {
        // Differs from roomSpeakApplyListOnce only by the seconds value, which is passed through
        // unchanged to the "Since" endpoint.
        return processApiResponse(ApiServices.api.fetchRoomSpeakApplyListSince(
            roomId, scene, seconds
        ))
    }

    suspend fun roomSpeakApplyListOnce(
        roomId: String,
        scene: Int
    ): ApiResult<LobbyProto.RoomSpeakApplyListPB> {
        return processApiResponse(ApiServices.api.fetchRoomSpeakApplyList(roomId, scene))
    }

    suspend fun roomSpeakApply(roomId: String): ApiResult<LobbyProto.EnumResponse> {
        return processApiResponse(ApiServices.api.applyToSpeak(roomId))
    }

    suspend fun roomSpeakInviteAccept(inviteId: String): ApiResult<LobbyProto.EnumResponse> {
        return processApiResponse(ApiServices.api.acceptRoomSpeakInvite(inviteId))
    }

    suspend fun getUserInfoByRtcUid(
        rtcUid: Int,
        roomId: String
    ): ApiResult<LobbyProto.UserPB> {
        // Looks up a user by the numeric rtcUid within the given room.
        return processApiResponse(ApiServices.api.getUserInfoByAutoIncrement(rtcUid, roomId))
    }
}
