package com.maverick.room.ext

import androidx.fragment.app.Fragment

/**
 * The user id a room screen was opened for ("arg_user_id"), or "" when it is absent. Declared on
 * Fragment so both room screens (GameRoomFragment and room_ui's RoomFragment) can read it.
 */
fun Fragment.getUserId() = arguments?.getString("arg_user_id", "") ?: ""
