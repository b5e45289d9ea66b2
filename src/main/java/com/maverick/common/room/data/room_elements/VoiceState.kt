/*
 * Enumerates the voice states a speaker can be in, each with a fixed integer code.
 */
package com.maverick.common.room.data.room_elements

enum class VoiceState(val value: Int) {
    REGULAR(0),         // 既没有说话也没有静音
    TALKING(1),         // 正在说话
    MUTED(2),           // 静音
    MUTED_BY_ME(3);     // 被我静音

    companion object
}
