/*
 * Serializable value pairing an invite code with an optional region; equality compares both.
 */
package com.maverick.common.room.data

import java.io.Serializable

data class GameInviteCode(val inviteCode: String, val region: String?) : Serializable
