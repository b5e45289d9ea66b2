/*
 * Holds track status and seek position; an omitted fromUserId takes UserManager's current id when
 * built.
 */
package com.maverick.base.event

import com.maverick.base.util.UserManager

data class SoundCloudPlaybackExtraInfo(
    val trackStatus: Int, val seekTo: Long,
    val syncToRemote: Boolean = true,
    val fromUserId: String = UserManager.currentUserId(),
    val isUserSkip: Boolean = false
)
