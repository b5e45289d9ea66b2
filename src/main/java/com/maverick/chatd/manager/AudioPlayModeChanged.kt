/*
 * Carries a play mode together with a visibility flag and a start delay.
 */
package com.maverick.chatd.manager

data class AudioPlayModeChanged(
    val visible: Boolean = true,
    val playMode: PlayerModeManager.PlayMode,
    val startDelay: Long = 0
)
