/*
 * Lists game kinds, each tied to a fixed integer code in value, from 1 to 3.
 */
package com.maverick.base.proto

import androidx.annotation.Keep

@Keep
enum class GameType(val value: Int) {
    AMONG_US(1),
    ROBLOX(2),
    JUST_CHILLING(3),
}
