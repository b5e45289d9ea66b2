/*
 * Builds fixed proto fixtures for a sample room: a welcome-robot seat, a robot host seat, and a
 * mock room that seats that host beside the current user. Each robot user starts as a copy of the
 * current user's proto, then overrides the uid, nickname, profile photo and autoIncrement.
 */
package com.maverick.room.mock

import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.AppContext
import com.maverick.base.util.UserManager
import com.maverick.lobby.R
import app.chat.toUserPb

/**
 * This is built lazily on first access, so the current user and the string resource are read at
 * that point.
 */
val instanceOfWelcomeRobotSeat by lazy {
    LobbyProto.SeatPB.newBuilder()
        .setSeqId(100)
        .setUser(LobbyProto.UserPB.newBuilder(UserManager.getCurrentUser().toUserPb()).apply {
            uid = "robot_user_id_2"
            nickname = AppContext.getContext().getString(R.string.home_best_friend_bot)
            profilePhoto = "https://cdn.media.example/welcome-1024.jpg"

            autoIncrement = 1
        }.build())
        .setSeatType(1)
        .setIsHost(false)
        .run {
            build()
        }
}

/**
 * This seat is not lazy, so it is built as soon as this file's top-level properties initialize,
 * and the current user and app context must already be available then.
 */
val robotHostSeat: LobbyProto.SeatPB = LobbyProto.SeatPB.newBuilder()
    .setSeqId(100)
    .setUser(LobbyProto.UserPB.newBuilder(UserManager.getCurrentUser().toUserPb()).apply {

        uid = "robot_user_id_0"
        nickname =
            AppContext.getContext().getString(R.string.signup_best_friend_room_host_name)
        profilePhoto = "https://cdn.media.example/host_profile.png"
        autoIncrement = 1

    }.build())
    .setSeatType(1)
    .setIsHost(true)
    .run {
        build()
    }

/**
 * The host gets seqId 100 and the user seat gets 101, and seatingOccupied is 2 to match the two
 * seats added below.
 */
val instanceOfMockRoom by lazy {
    val seat = LobbyProto.SeatPB.newBuilder()
        .setSeqId(101)
        .setUser(LobbyProto.UserPB.newBuilder(UserManager.getCurrentUser().toUserPb()).apply {
            autoIncrement = UserManager.getCurrentUser().autoIncrement
        }.build())
        .setSeatType(1)
        .setIsHost(false)
        .run {
            build()
        }

    LobbyProto.RoomPB.newBuilder()
        .setRoomId("mock_room_id")
        .setGameId("3")
        .run {
            // The room's string gameId "3" matches the nested GamePB's numeric gameId 3.
            val game = LobbyProto.GamePB.newBuilder()
                .setGameId(3)
                .setGameType(3)
            setGame(game.build())
        }
        .setTitle(AppContext.getContext().getString(R.string.signup_best_friend_room_title))
        .setSeatingOccupied(2)
        .setBackground("https://cdn.media.example/bg_room_chilling_v5.jpg")
        .addSeats(robotHostSeat)
        .addSeats(seat)
        .build()
}
